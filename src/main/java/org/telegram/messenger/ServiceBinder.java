package org.telegram.messenger;

import android.os.Binder;

/**
 * Binder of the download service, giving bound callers the service itself.
 */
public class ServiceBinder extends Binder {
    private final GraphDownloadManagerService service;

    public ServiceBinder(GraphDownloadManagerService service) {
        this.service = service;
    }

    /**
     * Every bound caller gets the same service instance given at construction.
     */
    public GraphDownloadManagerService getService() {
        return service;
    }
}
