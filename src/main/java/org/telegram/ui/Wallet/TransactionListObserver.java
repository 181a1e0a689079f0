/*
 * Merges the controller's mergedTransactions into the shared transactions list in place whenever a
 * notification arrives. Positions in the list are indexed twice through
 * WalletController.indexTransaction: by object identity, and under the keys from
 * getTransactionKeys. Each stored transaction replaces the lowest matching position or is appended
 * when nothing matches. Both indexes are updated on every replacement or append, so later stored
 * items are matched against the list as it now stands.
 */
package org.telegram.ui.Wallet;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.TreeSet;

import org.telegram.messenger.NotificationCenter.NotificationCenterDelegate;
import org.telegram.tgnet.tl.TL_wallet;

public final class TransactionListObserver implements NotificationCenterDelegate {
    public final ArrayList transactions;
    public final TransactionListController controller;

    public TransactionListObserver(ArrayList state,
                                   TransactionListController controller) {
        this.transactions = state;
        this.controller = controller;
    }

    @Override
    public void didReceivedNotification(int id, int account, Object[] args) {
        var state = transactions;
        var stored = controller.mergedTransactions;
        SparseArray instances = WalletController.instances;
        // The identity index finds the same object; the backup index finds entries under the keys
        // returned by getTransactionKeys.
        IdentityHashMap identityIndex = new IdentityHashMap<>();
        HashMap backupIndex = new HashMap<>();
        for (int i = 0; i < state.size(); i++) {
            WalletController.indexTransaction(identityIndex, backupIndex, i, (TL_wallet.walletTransaction) state.get(i), true);
        }
        for (var item : stored) {
            var transaction = (TL_wallet.walletTransaction) item;
            var exactIds = (TreeSet<Integer>) identityIndex.get(transaction);
            // Takes the lowest indexed position, or -1 when the object is not in the list.
            var exactMatch = exactIds == null || exactIds.isEmpty() ? -1 : exactIds.first();
            var match = exactMatch;
            for (var identity : WalletController.getTransactionKeys(transaction)) {
                var indices = (TreeSet<Integer>) backupIndex.get(identity);
                if (indices == null || indices.isEmpty()) {
                    continue;
                }
                var index = indices.first();
                // The lowest position among the identity and key matches wins; an identity match
                // at 5 and a key match at 2 pick 2.
                if (match < 0) {
                    match = index;
                } else {
                    match = Math.min(match, index);
                }
            }
            if (match >= 0) {
                var mergedTransaction = (TL_wallet.walletTransaction) state.get(match);
                // The same object already in place needs no work; otherwise the old entry is
                // removed from both indexes before the replacement is stored and indexed, keeping
                // the indexes in step with the list.
                if (mergedTransaction != transaction) {
                    WalletController.indexTransaction(identityIndex, backupIndex, match, mergedTransaction, false);
                    state.set(match, transaction);
                    WalletController.indexTransaction(identityIndex, backupIndex, match, transaction, true);
                }
            } else {
                // Unmatched items are appended and indexed at the new last position, so a later
                // stored item with the same keys merges into it.
                state.add(transaction);
                WalletController.indexTransaction(identityIndex, backupIndex, state.size() - 1, transaction, true);
            }
        }
    }
}
