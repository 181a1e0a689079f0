/*
 * Defers a WalletEngine task that takes a string and a result callback; which task runs is fixed
 * by the constructor used.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.ResultCallback;

public final class WalletEngineRunnable implements Runnable {
    public final int mode;
    public final WalletEngine engine;
    public final String value;
    public final ResultCallback callback;

    /**
     * Callback-then-value order selects mode 0, where value is passed to runClientTask as the
     * client id.
     */
    public WalletEngineRunnable(WalletEngine engine, ResultCallback callback, String value) {
        mode = 0;
        this.engine = engine;
        this.callback = callback;
        this.value = value;
    }

    /**
     * Value-then-callback order selects mode 1 and runValueTask, so swapping the arguments at a
     * call site changes which task runs.
     */
    public WalletEngineRunnable(WalletEngine engine, String value, ResultCallback callback) {
        mode = 1;
        this.engine = engine;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                ResultCallback callback = this.callback;
                String client_id = this.value;
                WalletEngine.runClientTask(this.engine, client_id, callback);
                break;
            default:
                String value = this.value;
                ResultCallback callback2 = this.callback;
                WalletEngine.runValueTask(this.engine, value, callback2);
                break;
        }
    }
}
