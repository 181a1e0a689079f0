/*
 * Handles the reply to a TL_wallet.getTransactions request and merges it into a
 * TransactionListController's transaction list. type selects one of two paths. Type 0 merges each
 * received transaction into a matching entry or appends it, and always calls mergeTransactions
 * then registerNotifications. Any other type either replaces the list while keeping still-pending
 * local entries, or, when at least one received transaction is already known, prepends the unknown
 * ones; it calls those two methods only when something changed. Both paths store the received
 * users and chats in MessagesController and clear the request id they belong to.
 */
package org.telegram.ui.Wallet;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.telegram.messenger.MessagesController;
import org.telegram.messenger.ResponseCallback;
import org.telegram.tgnet.tl.TL_wallet;

public final class WalletTransactionsCallback implements ResponseCallback {
    /**
     * 0 selects the first branch of run; every other value takes the default branch.
     */
    public final int type;

    public final TransactionListController controller;

    /**
     * Kept so that run can compare the number of received transactions with the requested limit.
     */
    public final TL_wallet.getTransactions request;

    public WalletTransactionsCallback(TransactionListController transactionListController, TL_wallet.getTransactions gettransactions, int i) {
        this.type = i;
        this.controller = transactionListController;

        this.request = gettransactions; }

    @Override
    public final void run(Object walletTransactions, Object obj) {
        switch (this.type) {
            case 0:
                TransactionListController transactionListController = this.controller;
                final TL_wallet.getTransactions gettransactions = this.request;
                final int i = transactionListController.fragment.currentAccount;
                // Cleared before the null check, so the request counts as finished whether or not
                // a response arrived.
                transactionListController.newerRequestId = -1;
                if (walletTransactions != null) {
                    final TL_wallet.walletTransactions walletTransactions2 = (TL_wallet.walletTransactions) walletTransactions;
                    MessagesController.getInstance(i).putUsers(walletTransactions2.users, false);
                    MessagesController.getInstance(i).putChats(walletTransactions2.chats, false);
                    for (TL_wallet.walletTransaction wallettransaction : walletTransactions2.transactions) {
                        if (wallettransaction != null) {
                            // An existing entry is updated in place, keeping the same object, so
                            // the list holds one entry per transaction; unknown transactions are
                            // appended at the end.
                            TL_wallet.walletTransaction walletTransaction = transactionListController.findMatchingTransaction(wallettransaction);
                            transactionListController.removePending(wallettransaction);
                            if (walletTransaction != null) {
                                walletTransaction.set(wallettransaction);
                                // TextUtils.equals treats two null ids as equal, so the id is
                                // copied only when it actually differs.
                                if (!TextUtils.equals(walletTransaction.id, wallettransaction.id)) {
                                    walletTransaction.id = wallettransaction.id;
                                }
                            } else {
                                transactionListController.transactions.add(wallettransaction);
                            }
                        }
                    }

                    transactionListController.nextOffset = walletTransactions2.next_offset;

                    // A page shorter than the requested limit, for example 7 of 20, sets
                    // isLoadingLatest; a full page leaves the flag as it was.
                    if (walletTransactions2.transactions.size() < gettransactions.limit) {
                        transactionListController.isLoadingLatest = true;
                    }
                } else {
                    transactionListController.isLoadingLatest = true;
                }
                transactionListController.mergeTransactions();
                transactionListController.registerNotifications();
                break;
            default:
                final TransactionListController listController = this.controller;
                final TL_wallet.getTransactions getTransactions = this.request;
                final HashMap<String, TL_wallet.walletTransaction> map = listController.transactionsById;
                final HashSet<String> pendingIds = listController.pendingIds;
                final int currentAccount = listController.fragment.currentAccount;
                final ArrayList<TL_wallet.walletTransaction> transactions = listController.transactions;
                // Both flags are reset before the null check, so a failed request also ends the
                // loading state.
                listController.olderRequestId = -1;
                listController.isLoadingOlder = false;
                boolean mergeNeeded = false;
                if (walletTransactions != null) {
                    TL_wallet.walletTransactions response = (TL_wallet.walletTransactions) walletTransactions;
                    MessagesController.getInstance(currentAccount).putUsers(response.users, false);
                    MessagesController.getInstance(currentAccount).putChats(response.chats, false);
                    // If none of the received transactions is known yet, the list is replaced.
                    boolean hasKnown = false;
                    for (TL_wallet.walletTransaction received : response.transactions) {
                        if (listController.findMatchingTransaction(received) != null) {
                            hasKnown = true;
                            break;
                        }
                    }
                    // An empty response also takes this path, so it empties the list apart from
                    // the pending entries kept below.
                    if (!hasKnown) {
                        final ArrayList<TL_wallet.walletTransaction> justNow = new ArrayList<>();
                        for (TL_wallet.walletTransaction wallettransaction2 : transactions) {
                            // Pending entries are found by identity: a transaction is kept if
                            // transactionsById maps some pending id to this very object.
                            if (pendingIds.stream().anyMatch(s -> map.get(s) == wallettransaction2)) {
                                justNow.add(wallettransaction2);
                            }
                        }

                        for (TL_wallet.walletTransaction wallettransaction3 : response.transactions) {
                            listController.removePending(wallettransaction3);
                        }

                        transactions.clear();
                        transactions.addAll(response.transactions);
                        Iterator<TL_wallet.walletTransaction> array = justNow.iterator();
                        while (array.hasNext()) {
                            final TL_wallet.walletTransaction wallettransaction4 = (TL_wallet.walletTransaction)array.next();
                            // The check is repeated after removePending has run for the received
                            // transactions, so only entries whose id is still in pendingIds are
                            // put back, each through insertSorted.
                            if (pendingIds.stream().anyMatch(s -> map.get(s) == wallettransaction4)) {
                                listController.insertSorted(wallettransaction4);
                            }
                        }
                        mergeNeeded = true;
                        listController.nextOffset = response.next_offset;
                        int limit = getTransactions.limit;
                        // Unlike branch 0, this can also set the flag back to false when a full
                        // page arrives.
                        listController.isLoadingLatest = (response.transactions.size() < limit);
                    } else {
                        mergeNeeded = false;
                        // Walking the response backwards and inserting new entries at index 0
                        // keeps the response order at the head of the list. For A, B, C all
                        // unknown, C goes in first, then B before it, then A, giving A, B, C
                        // followed by the old list.
                        for (int i2 = response.transactions.size() - 1; i2 >= 0; --i2) {
                            TL_wallet.walletTransaction wallettransaction = response.transactions.get(i2);
                            TL_wallet.walletTransaction match = listController.findMatchingTransaction(wallettransaction);
                            boolean isUpdated = false;
                            listController.removePending(wallettransaction);
                            if (match != null) {
                                // set reports whether anything changed, and a differing id counts
                                // as a change too; only changed or new entries make mergeNeeded
                                // true.
                                boolean updated = match.set(wallettransaction);
                                if (!TextUtils.equals(match.id, wallettransaction.id)) {
                                    match.id = wallettransaction.id;
                                    updated = true;
                                }
                                if (updated) {
                                    isUpdated = true;
                                }
                            } else {
                                transactions.add(0, wallettransaction);
                                isUpdated = true;
                            }
                            mergeNeeded |= isUpdated;
                        }
                    }
                }
                // When nothing changed, for example on a repeated page of known transactions,
                // neither mergeTransactions nor registerNotifications is called.
                if (mergeNeeded) {
                    listController.mergeTransactions();
                    listController.registerNotifications();
                    return;
                }
                break;
        }
    }
}
