package org.telegram.messenger;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A named background thread that runs posted work in order.
 */
public class DispatchQueue {
    private final Handler handler;

    public DispatchQueue(String name) {
        HandlerThread thread = new HandlerThread(name);
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public boolean postRunnable(Runnable runnable) {
        // Returns false when the thread's looper is quitting, and the runnable then never runs.
        return handler.post(runnable);
    }

    public boolean postRunnable(Runnable runnable, long delay) {
        return handler.postDelayed(runnable, delay);
    }

    public void cancelRunnable(Runnable runnable) {
        // Removes only pending posts of this runnable; a run already under way carries on.
        handler.removeCallbacks(runnable);
    }
}
