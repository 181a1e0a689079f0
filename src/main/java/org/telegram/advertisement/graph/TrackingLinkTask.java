/*
 * Sends one request for the first string passed to execute, on AsyncTask's background thread, and
 * returns null. The mode picks a branch, but every branch makes the same call.
 */
package org.telegram.advertisement.graph;

import android.os.AsyncTask;

import org.telegram.messenger.AdRequestHelper;

public final class TrackingLinkTask extends AsyncTask {
    public final int mode;

    public TrackingLinkTask(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object doInBackground(Object[] paths) {
        switch (mode) {
            case 0:
                // The varargs must arrive as a String array with at least one element, or the cast
                // or the index throws.
                AdRequestHelper.request(((String[]) paths)[0],  null, null, null);
                return null;
            case 1:
                AdRequestHelper.request(((String[]) paths)[0],  null, null, null);
                return null;
            default:
                AdRequestHelper.request(((String[]) paths)[0],  null, null, null);
                return null;
        }
    }
}
