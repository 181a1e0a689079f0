/*
 * Runs one of two wallet refresh paths, chosen by mode, when invoked with a completion Runnable.
 * Mode 0 queries a toncenter walletInformation endpoint for the address over the current account's
 * connection and hands the reply to a WalletInfoTask2 together with the Runnable. Any other mode
 * asks the controller to refresh the wallet through a WalletRefreshTask.
 */
package org.telegram.ui.Wallet;

import android.net.Uri;

import org.telegram.messenger.AccountHolder;
import org.telegram.messenger.ResultCallback;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.tl.TL_toncenter;

public final class WalletInfoTask implements ResultCallback {
    public final int mode;
    public final WalletController walletStore;
    public final String address;
    public final WalletSession listener;

    public WalletInfoTask(WalletController walletStore, String address, WalletSession listener, int mode) {
        this.mode = mode;
        this.walletStore = walletStore;
        this.address = address;
        this.listener = listener;
    }

    @Override
    public final void accept(Object value) {
        switch (this.mode) {
            case 0:
                // The value passed to accept must be a Runnable; anything else fails this cast.
                Runnable runnable = (Runnable) value;
                final TL_toncenter.performApiRequest request = new TL_toncenter.performApiRequest();
                request.endpoint = "/api/v3/walletInformation";
                // Uri.encode keeps characters in the address such as '&' or '=' from breaking the
                // query string.
                request.query = "address=" + Uri.encode(address) + "&use_v2=false";
                WalletController store = walletStore;
                final int accountId = store.currentAccount;
                final ConnectionsManager connections = ConnectionsManager.getInstance(accountId);
                final androidx.arch.core.executor.aux_2 decoder = new androidx.arch.core.executor.aux_2(7);
                WalletSession walletSession = listener;
                final String requestedAddress = this.address;
                final Runnable done = runnable;
                WalletInfoTask2 delegate = new WalletInfoTask2(store, walletSession, requestedAddress, done, 0);
                AccountHolder account = AccountHolder.getInstance(accountId);
                // The request uses the account's own request flags, and the response goes to the
                // delegate, which holds the same listener, address and Runnable.
                connections.sendRequestTyped(request, decoder, delegate, account.requestFlags, 0);
                return;
            default:
                Runnable runnable2 = (Runnable) value;
                WalletController walletStore2 = this.walletStore;
                walletStore2.refreshWallet(this.address, new WalletRefreshTask(walletStore2, this.listener, this.address, runnable2));
                return;
        }
    }
}
