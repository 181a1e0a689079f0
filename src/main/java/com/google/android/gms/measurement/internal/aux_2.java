package com.google.android.gms.measurement.internal;

import org.telegram.messenger.AndroidUtilities;

// A merged helper of the program's own (its other jobs are added by their callers' owners).
public final class aux_2 {

    private aux_2() {
    }

    /** end less insetDp, but not before start. */
    public static int c(float insetDp, int end, int start) {
        return Math.max(start, end - AndroidUtilities.dp(insetDp));
    }

    /** Whether there is a text to look at. */
    public static boolean y(CharSequence text) {
        return text != null;
    }
}
