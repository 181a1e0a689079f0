package org.telegram.ui.Stories;

import org.telegram.tgnet.tl.TL_wallet;

// Told when a shown wallet transaction changes (a reload of the history brings a newer copy).
public interface TransactionListener {
    /**
     * Receives the newer copy that replaces the transaction being shown.
     */
    void onTransactionUpdated(TL_wallet.walletTransaction transaction);
}
