package org.telegram.ui.Wallet;

import org.telegram.messenger.ResponseCallback;

public final class WalletEngineTask2 implements Runnable {
    public final int action;
    public final WalletEngine engine;
    public final byte[] data;
    public final TonTransactionBatch callback;
    public final String address;
    public final ResponseCallback request;

    /**
     * Holds all arguments unchanged so the chosen engine task gets them later on whichever thread
     * runs this.
     */
    public
    WalletEngineTask2(
            WalletEngine engine,
            byte[] data,
            TonTransactionBatch callback,
            String address,
            ResponseCallback request,
            int action
    ) {
        this.action = action;
        this.engine = engine;
        this.data = data;
        this.callback = callback;
        this.address = address;
        this.request = request;
    }

    @Override
    public final void
    run() {
        // Action 0 runs the primary task; any other value, including negative ones, falls through
        // to the secondary task.
        switch (this.action) {
            case 0: {
                WalletEngine.runPrimaryTask(this.engine, this.data, this.callback, this.address, this.request);
                break;
            }
            default: {
                WalletEngine.runSecondaryTask(this.engine, this.data, this.callback, this.address, this.request);
                break;
            }
        }
    }
}
