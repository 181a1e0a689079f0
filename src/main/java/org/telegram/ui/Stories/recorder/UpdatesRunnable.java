/*
 * Runnable that feeds a request's TLRPC.Updates to MessagesController.processUpdates for the
 * account held by the owner.
 */
package org.telegram.ui.Stories.recorder;

import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Wallet.WalletController;

/**
 * Hands updates that came as a request's answer to the account's MessagesController, by kind.
 * Kind 10: the answer of a wallet request (owner is the wallet's WalletController).
 */
public final class UpdatesRunnable implements Runnable {
    public final Object owner;
    public final TLRPC.Updates updates;
    public final int kind;

    public UpdatesRunnable(Object owner, TLRPC.Updates updates, int kind) {
        this.owner = owner;
        this.updates = updates;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Case 10 falls into default, so every kind takes this path and owner must be a
        // WalletController; any other owner type throws ClassCastException when run.
        switch (kind) {
            case 10:
            default:
                MessagesController.getInstance(((WalletController) owner).currentAccount).processUpdates(updates);
        }
    }
}
