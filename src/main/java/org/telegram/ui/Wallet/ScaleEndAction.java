package org.telegram.ui.Wallet;

import android.view.View;

/**
 * Ends a tray item's short animation: kind 0 turns the item back from the 3° shake that says
 * there is no free spot on the card; kind 1 brings it back from the press-in pulse that a sticker
 * landing in the tray gives.
 */
public final class ScaleEndAction implements Runnable {
    public final View view;
    public final int kind;

    public ScaleEndAction(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            // Back to 0° whatever angle the shake stopped at.
            view.animate().rotation(0).setDuration(90).start();
        } else {
            // Back to full size, the scale the pulse started from.
            view.animate().scaleX(1f).scaleY(1f).setDuration(70).start();
        }
    }
}
