package org.telegram.ui.Components.Premium.boosts;

import android.view.View;

/** Redraws a view when run (kind 14: a scanner overlay). */
public class RefreshTask implements Runnable {
    public final View view;
    public final int kind;

    public RefreshTask(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Every kind does the same thing: it requests a redraw.
        view.invalidate();
    }
}
