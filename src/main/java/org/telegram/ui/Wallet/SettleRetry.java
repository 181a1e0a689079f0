package org.telegram.ui.Wallet;

import org.telegram.ui.ActionBar.BaseFragment;

import app.backdrop.QrScanOverlay;

/** Kind 4: tries QrScanOverlay.runWhenReady again with the next attempt number. */
public class SettleRetry implements Runnable {
    public final BaseFragment fragment;
    public final int attempt;
    public final Runnable action;
    public final int kind;

    public SettleRetry(BaseFragment fragment, int attempt, Runnable action, int kind) {
        this.fragment = fragment;
        this.attempt = attempt;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Each retry passes the next attempt number. This class sets no limit; kind is not read.
        QrScanOverlay.runWhenReady(fragment, attempt + 1, action);
    }
}
