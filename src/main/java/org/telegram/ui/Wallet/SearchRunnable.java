/*
 * Runnable that uses a mode code to either run a search locally or ask the server for one. Mode 0
 * passes the query and index to SearchHost.performSearch. Any other mode clears the host's
 * pendingSearch and starts a server search, with a WalletTask built from the same index as its
 * result callback.
 */
package org.telegram.ui.Wallet;

import org.telegram.ui.Adapters.SearchAdapterHelper;

public final class SearchRunnable implements Runnable {
    public final int mode;
    public final SearchHost owner;
    public final String query;
    public final int index;

    public SearchRunnable(SearchHost owner, String query, int index, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.query = query;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                String query = this.query;
                int index = this.index;
                SearchHost.performSearch(this.owner, query, index);
                return;
            default:
                SearchHost searchHost = this.owner;
                searchHost.pendingSearch = null;
                org.telegram.ui.Adapters.SearchAdapterHelper searchAdapterHelper = searchHost.searchAdapterHelper;
                int i = this.index;
                // The index i goes both to the WalletTask (mode 6) and to queryServerSearch, so
                // the callback and the request carry the same index.
                org.telegram.ui.Wallet.WalletTask walletTask = new org.telegram.ui.Wallet.WalletTask(searchHost, i, 6);
                searchAdapterHelper.queryServerSearch(this.query, true, false, false, false, false, 0L, false, 0, i, 0L, walletTask);
                return;
        }
    }
}
