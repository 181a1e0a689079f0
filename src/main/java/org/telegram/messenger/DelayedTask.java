package org.telegram.messenger;

/**
 * The download service's queue timer (kind 14): every 3 seconds each queue's notification moves
 * on to its next load in flight.
 */
public class DelayedTask implements Runnable {
    private final GraphDownloadManagerService service;
    private final int kind;

    public DelayedTask(GraphDownloadManagerService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        for (int i = 0; i < service.queues.size(); i++) {
            service.advanceItemIndex(service.queues.valueAt(i));
        }
        // Posts itself again after every run, so a single post keeps the 3-second cycle going.
        AndroidUtilities.runOnUIThreadDelayed(3000, this);
    }
}
