package com.bumptech.glide.util;

import android.os.Handler;
import android.os.Looper;

// Stand-in for Glide's Util (com.github.bumptech.glide:glide): the main-thread handler (its short name f).
public final class Util {
    private static Handler mainHandler;

    public static synchronized Handler f() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
