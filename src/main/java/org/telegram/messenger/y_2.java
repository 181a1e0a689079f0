package org.telegram.messenger;

import android.view.View;

// A merged helper of the program's own (its other jobs are added by their callers' owners).
public final class y_2 {

    private y_2() {
    }

    /** Takes back a task posted to the UI thread. */
    public static void v(Runnable runnable) {
        // Only removes a task still pending; a task that has already run is unaffected.
        AndroidUtilities.cancelRunOnUIThread(runnable);
    }

    /** Runs a task on the UI thread after delay ms. */
    public static void z3(long delay, Runnable runnable) {
        // Cancelling through v needs this same Runnable instance.
        AndroidUtilities.runOnUIThread(runnable, delay);
    }

    /** Closes the keyboard of the view. */
    public static void G1(View view) {
        AndroidUtilities.hideKeyboard(view);
    }
}
