package com.google.android.gms.common.logging;

import android.util.Log;

// Stand-in for Play services' Logger (com.google.android.gms:play-services-basement): logs under a tag
// with a prefix.
public class Logger {
    private final String tag;
    private final String prefix;

    public Logger(String tag, String... prefixes) {
        this.tag = tag;
        this.prefix = prefixes.length == 0 ? "" : "[" + String.join(",", prefixes) + "] ";
    }

    private String text(String message, Object[] args) {
        return prefix + (args.length == 0 ? message : String.format(message, args));
    }

    public void i(String message, Object... args) {
        Log.i(tag, text(message, args));
    }

    public void d(String message, Object... args) {
        Log.d(tag, text(message, args));
    }

    public void w(String message, Object... args) {
        Log.w(tag, text(message, args));
    }
}
