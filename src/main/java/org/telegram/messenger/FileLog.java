package org.telegram.messenger;

import android.util.Log;

/**
 * The program's log: errors and debug lines go to the Android log under one tag.
 */
public class FileLog {
    private static final String TAG = "tmessages";

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String message, Throwable e) {
        Log.e(TAG, message, e);
    }

    public static void e(Throwable e) {
        // An empty message: the throwable's stack trace carries the detail.
        Log.e(TAG, "", e);
    }

    public static void d(String message) {
        // Debug lines are dropped unless logs are enabled; errors are always written.
        if (BuildVars.LOGS_ENABLED) {
            Log.d(TAG, message);
        }
    }
}
