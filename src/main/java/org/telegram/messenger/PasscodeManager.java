package org.telegram.messenger;

import android.app.ActivityManager;
import android.content.Context;

// A merged helper of the program's own (its other jobs are added by their callers' owners).
public final class PasscodeManager {

    private PasscodeManager() {
    }

    /**
     * -1 means not measured yet; the result is kept for the life of the process.
     */
    private static int performanceClass = -1;

    /**
     * The device's performance class: 0 low, 1 average, 2 high, from its cores and the memory an
     * app may use.
     */
    public static int getPerformanceClass() {
        if (performanceClass == -1) {
            int cores = Runtime.getRuntime().availableProcessors();
            // Stays 128 if the service cannot be read, which caps the class at 1.
            int memoryClass = 128;
            try {
                ActivityManager am = (ActivityManager) ApplicationLoader.applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
                memoryClass = am.getMemoryClass();
            } catch (Throwable ignore) {
            }
            // E.g. 8 cores and 256 MB give 2, 6 cores and 192 MB give 1, and 2 cores give 0.
            performanceClass = cores >= 8 && memoryClass >= 256 ? 2 : cores >= 4 && memoryClass >= 128 ? 1 : 0;
        }
        return performanceClass;
    }
}
