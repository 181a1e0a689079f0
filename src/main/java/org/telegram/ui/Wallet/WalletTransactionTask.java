/*
 * Packages a WalletEngine with a byte payload, a TonTransactionBatch, an address and a response
 * callback. On run it hands all five to one of two static WalletEngine tasks, chosen by action.
 * Nothing is checked or copied here, so null arguments, and later changes the caller makes to the
 * data array, reach the task as they are.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.ResponseCallback;

public final class WalletTransactionTask implements Runnable {
    public final int action;
    public final WalletEngine engine;
    /**
     * The reference is stored as given, so this task and its caller share one array.
     */
    public final byte[] data;
    public final TonTransactionBatch transaction;
    public final String address;
    public final ResponseCallback callback;

    /**
     * Holds all arguments unchanged so the chosen engine task gets them later on whichever thread
     * runs this.
     */
    public
    WalletTransactionTask(
            WalletEngine engine,
            byte[] data,
            TonTransactionBatch transaction,
            String address,
            ResponseCallback callback,
            int action
    ) {
        this.action = action;
        this.engine = engine;
        this.data = data;
        this.transaction = transaction;
        this.address = address;
        this.callback = callback;
    }

    @Override
    public final void
    run() {
        // Action 0 runs the primary task; any other value, including negative ones, falls through
        // to the secondary task.
        switch (this.action) {
            case 0: {
                WalletEngine.runPrimaryTask(this.engine, this.data, this.transaction, this.address, this.callback);
                break;
            }
            default: {
                WalletEngine.runSecondaryTask(this.engine, this.data, this.transaction, this.address, this.callback);
                break;
            }
        }
    }
}
