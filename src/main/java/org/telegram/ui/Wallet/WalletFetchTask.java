/*
 * Wraps one of three WalletEngine fetches in a Runnable, so the fetch can be handed to whatever
 * runs it later. The fetch is chosen by action only when run is called, and the stored callback is
 * passed on unchanged.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.ResultCallback;

/**
 * Runs one wallet fetch, picked by action, and passes the callback on: 0 fetches state, 1 fetches
 * balance, and any other value fetches config.
 */
public final class WalletFetchTask implements Runnable {
    public final ResultCallback callback;
    public final int action;

    public WalletFetchTask(int action, ResultCallback callback) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ResultCallback callback = this.callback;
        switch (this.action) {
            case 0:
                WalletEngine.fetchWalletState(callback);
                return;
            case 1:
                WalletEngine.fetchWalletBalance(callback);
                return;
            default:
                WalletEngine.fetchWalletConfig(callback);
                return;
        }
    }
}
