package org.telegram.ui.Wallet;

import android.os.SystemClock;

import java.util.WeakHashMap;

/**
 * Periodically drops view entries chosen by the predicate for the current uptime and stops once
 * none remain.
 */
public final class ExpiringEntriesCleaner implements Runnable {

    public final TiltParallaxController cache;

    public ExpiringEntriesCleaner(TiltParallaxController cache) {
        this.cache = cache;
    }

    @Override
    public final void run() {

        // Uptime is used so wall clock changes do not shift the result.
        long now = SystemClock.uptimeMillis();
        WeakHashMap views = cache.views;

        // Remove the entries matched against the current uptime.
        views.entrySet().removeIf(new org.telegram.ui.UptimePredicate(now, 3));

        // Stop the cleanup loop while the cache remains empty
        if (views.isEmpty()) {
            cache.stop();
            return;
        }

        // Reschedule the next cleanup pass.
        cache.handler.postDelayed(this, 250L);

    }

}
