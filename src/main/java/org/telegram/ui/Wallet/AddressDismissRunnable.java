/*
 * Swaps in a PeerDismissListener for the address and then dismisses the sheet in dialogs[0], so
 * the new listener is the one called for this dismissal.
 */
package org.telegram.ui.Wallet;

import org.telegram.tgnet.tl.TL_wallet;

/**
 * Replaces the dismiss listener of dialogs[0] with one bound to the address before dismissing, so
 * that listener fires on this dismissal.
 */
public final class AddressDismissRunnable implements Runnable {

    public final int mode;
    public final WalletSheet[] dialogs;
    public final TL_wallet.walletTransactionPeerAddress address;

    public AddressDismissRunnable(WalletSheet[] dialogs, TL_wallet.walletTransactionPeerAddress address, int mode) {
        this.mode = mode;
        this.dialogs = dialogs;
        this.address = address;
    }

    @Override
    public final void run() {

        switch (mode) {
            case 0: {
                // The listener must be set before dismiss, since set after it this dismissal would
                // call the old one; dialogs[0] is read only when run executes.
                dialogs[0].setOnDismissListener(new PeerDismissListener(address, 0));
                dialogs[0].dismiss();
                break;
            }
            // Every mode other than 0 uses listener mode 1.
            default: {
                dialogs[0].setOnDismissListener(new PeerDismissListener(address, 1));
                dialogs[0].dismiss();
                break;
            }
        }
    }
}
