package org.telegram.ui.Wallet;

import org.telegram.messenger.ResultCallback;

/**
 * Runs one wallet fetch, picked by action, and passes the callback on: 0 fetches state, 1 fetches
 * balance, and any other value fetches config.
 */
public final class WalletEngineTask3 implements Runnable {
    public final ResultCallback callback;
    public final int action;

    public WalletEngineTask3(int action, ResultCallback callback) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ResultCallback callback = this.callback;
        switch (this.action) {
            case 0:
                WalletEngine2.fetchWalletState(callback);
                return;
            case 1:
                WalletEngine2.fetchWalletBalance(callback);
                return;
            default:
                WalletEngine2.fetchWalletConfig(callback);
                return;
        }
    }
}
