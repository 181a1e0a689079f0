/*
 * Keeps one account's list of collectibles and pages through it 20 items at a time. Progress is
 * tracked by the loading, loaded and endReached flags and the nextOffset cursor. load(true) starts
 * again from the beginning and load(false) continues after the last page. Each reply goes to
 * CollectiblesResponseCallback together with this loader and the reset flag, and notifyUpdate
 * broadcasts the loader to listeners.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.NotificationCenter;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.tl.TL_wallet;

import java.util.ArrayList;

/**
 * The wallet's collectibles, loaded a page at a time (wallet.getNfts; CollectiblesResponseCallback
 * merges each page in), and the transfers of them that the list still shows. Listeners hear
 * walletCollectiblesUpdated after each answer.
 */
public final class CollectiblesLoader {
    public final int currentAccount;
    public final ArrayList<TL_wallet.nftItem> items = new ArrayList<>();
    public final ArrayList<TL_wallet.walletTransaction> transactions = new ArrayList<>();
    /**
     * Id returned by the last sendRequestTyped call; -1 before any request is sent.
     */
    public int requestId = -1;
    public boolean loading;
    public boolean loadingMore;
    public boolean loaded;
    public boolean endReached;
    public String nextOffset;
    public String error;

    public CollectiblesLoader(int currentAccount) {
        this.currentAccount = currentAccount;
    }

    /** The first page again (reset), or the page after the loaded ones. */
    public void load(boolean reset) {
        // Any request in flight blocks a new one, even a reset. Loading the next page also needs a
        // first page and more left to fetch, while a reset is allowed after endReached.
        if (loading || !reset && (!loaded || endReached)) {
            return;
        }
        loading = true;
        loadingMore = !reset;
        TL_wallet.getNfts req = new TL_wallet.getNfts();
        // A reset ignores nextOffset, so paging restarts from the first item.
        req.offset = reset ? null : nextOffset;
        req.limit = 20;
        requestId = ConnectionsManager.getInstance(currentAccount).sendRequestTyped(req,
                new androidx.arch.core.executor.aux_2(7), new CollectiblesResponseCallback(0, this, reset));
    }

    public boolean hasItem(String address) {
        for (TL_wallet.nftItem item : items) {
            // Items are compared with WalletController.addressesEqual rather than String.equals.
            // An empty list gives false.
            if (WalletController.addressesEqual(item.address, address)) {
                return true;
            }
        }
        return false;
    }

    /** A page came: the error of an earlier one no longer stands. */
    public void onItemsChanged() {
        error = null;
    }

    public void notifyUpdate() {
        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.walletCollectiblesUpdated, this);
    }
}
