/*
 * Wraps a call into one of WalletEngine's static callback deliveries so it can be posted as a
 * Runnable; the mode picks which, and any value other than 0 or 1 takes the fallback path.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.EngineCallback;

public final class EngineCallTask implements Runnable {

    public final int mode;
    public final EngineCallback target;

    public EngineCallTask(EngineCallback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                WalletEngine.deliverToCallback(target);
                break;
            case 1:
                WalletEngine.deliverUpdateToCallback(target);
                break;
            default:
                WalletEngine.deliverFallbackToCallback(target);
                break;
        }
    }
}
