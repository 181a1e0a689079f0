package com.google.android.exoplayer2.util;

// Stand-in for ExoPlayer 2's Assertions (com.google.android.exoplayer:exoplayer-common): the checks,
// which throw as the library's do.
public final class Assertions {

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
