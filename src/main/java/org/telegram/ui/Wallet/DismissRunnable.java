/*
 * Dismisses the first dialog in a shared array and arranges for a PeerDismissOpener to run for the
 * given transaction peer once that dialog closes.
 */
package org.telegram.ui.Wallet;

import org.telegram.tgnet.tl.TL_wallet;

public final class DismissRunnable implements Runnable {

    public final int index;
    public final WalletSheet[] dialogs;
    public final TL_wallet.WalletTransactionPeer peer;

    public DismissRunnable(WalletSheet[] dialogs, TL_wallet.WalletTransactionPeer peer, int index) {
        this.index = index;
        this.dialogs = dialogs;
        this.peer = peer;
    }

    @Override
    public void run() {
        // Index 0 attaches an opener in mode 1 and any other index one in mode 0; dialogs[0] is
        // read at run time, and the listener is set before dismiss so it sees this dismissal.
        switch (index) {
            case 0:
                dialogs[0].setOnDismissListener(new PeerDismissOpener(peer, 1));
                dialogs[0].dismiss();
                break;
            default:
                dialogs[0].setOnDismissListener(new PeerDismissOpener(peer, 0));
                dialogs[0].dismiss();
                break;
        }
    }
}
