/*
 * Keeps a wallet's loaded transaction history in step with the transactions the wallet controller
 * still holds as pending. mergeTransactions drops pending entries already present among loaded
 * ones, removes duplicate ids, builds one sorted merged list and resolves short names for the peer
 * addresses in it. Paging requests go through the connection manager, and their ids are kept so
 * cancelRequests can abort them. Lookups try the id first, then transaction equivalence among
 * tracked pending ids.
 */
package org.telegram.ui.Wallet;

import android.text.TextUtils;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;
import org.telegram.messenger.NotificationCenter;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.ListComparator;

public final class TransactionListController {
    public final WalletController fragment;
    public final ShortNameResolver peerCache;
    public final ArrayList transactions;
    public final ArrayList mergedTransactions;
    public final HashSet pendingIds;
    public final HashMap pendingById;
    public final HashMap transactionsById;
    public boolean isLoadingOlder;
    public boolean isLoadingLatest;
    public String nextOffset;
    /**
     * Ids of in-flight paging requests, or -1 when none is outstanding.
     */
    public int olderRequestId;
    public int newerRequestId;

    public TransactionListController(WalletController fragment) {
        this.fragment = fragment;
        peerCache = new ShortNameResolver();
        transactions = new ArrayList();
        mergedTransactions = new ArrayList();
        pendingIds = new HashSet();
        pendingById = new HashMap();
        transactionsById = new HashMap();
        nextOffset = "";
        olderRequestId = -1;
        newerRequestId = -1;
    }

    public final void cancelRequests() {
        int currentAccount = fragment.currentAccount;
        // Each request is cancelled only while an id is held, and the id is reset to -1, so
        // calling this twice does nothing more.
        if (newerRequestId >= 0) {
            ConnectionsManager.getInstance(currentAccount).cancelRequest(newerRequestId, true);
            newerRequestId = -1;
        }
        if (olderRequestId >= 0) {
            ConnectionsManager.getInstance(currentAccount).cancelRequest(olderRequestId, true);
            olderRequestId = -1;
        }
        isLoadingOlder = false;
    }

    public final void mergeTransactions() {
        WalletController ctx = fragment;
        ArrayList<TL_wallet.walletTransaction> pending = ctx.requestTransactions;
        // Drop pending entries that already appear among the loaded transactions
        for (int i = pending.size() - 1; i >= 0; --i) {
            TL_wallet.walletTransaction tx = (TL_wallet.walletTransaction) pending.get(i);
            // A pending entry with no id, no transaction hash and no message hash cannot be
            // matched, so it always stays pending.
            if (!TextUtils.isEmpty(tx.id) || !TextUtils.isEmpty(tx.tx_hash) || !TextUtils.isEmpty(tx.messageHash)) {
                boolean matched = false;
                for (int j = 0; j < transactions.size(); ++j) {
                    TL_wallet.walletTransaction confirmed = (TL_wallet.walletTransaction) transactions.get(j);
                    // A match needs equal non-empty ids, or the same direction plus transaction
                    // hashes or message hashes that isSameHash treats as equal.
                    if (!(!TextUtils.isEmpty(tx.id) && TextUtils.equals(tx.id, confirmed.id))
                            && !(tx.incoming == confirmed.incoming && (WalletController.isSameHash(tx.tx_hash, confirmed.tx_hash)
                            || WalletController.isSameHash(tx.messageHash, confirmed.messageHash)))) continue;
                    // Body hashes known only on the pending copy are moved onto the loaded copy
                    // before the pending one is discarded.
                    if (TextUtils.isEmpty(confirmed.gaslessMessageBodyHash)) {
                        confirmed.gaslessMessageBodyHash = tx.gaslessMessageBodyHash;
                    }
                    if (TextUtils.isEmpty(confirmed.normalMessageBodyHash)) {
                        confirmed.normalMessageBodyHash = tx.normalMessageBodyHash;
                    }
                    matched = true;
                    break;
                }
                if (matched) {
                    pending.remove(i);
                    // The matched transaction's retry scheduler is taken out of the controller's
                    // map and stopped, so no more retries run for it.
                    RetryScheduler scheduler = (RetryScheduler) ctx.retrySchedulers.remove(tx);
                    if (scheduler != null) {
                        scheduler.stop();
                    }
                }
            }
        }
        // Drop duplicate transactions with the same id
        HashSet<String> seen = new HashSet<>();
        // The first occurrence of each id is kept; stepping j back after a removal stops the next
        // element from being skipped. Empty ids are never treated as duplicates.
        for (int j = 0; j < transactions.size(); ++j) {
            String id = ((TL_wallet.walletTransaction) transactions.get(j)).id;
            if (!TextUtils.isEmpty(id) && !seen.add(id)) {
                transactions.remove(j);
                --j;
            }
        }
        mergedTransactions.clear();
        mergedTransactions.addAll(pending);
        mergedTransactions.addAll(transactions);
        mergedTransactions.sort(new ListComparator(18));
        peerCache.uniqueKeys.clear();
        peerCache.shortNames.clear();
        ArrayList<TL_wallet.walletTransaction> combined = mergedTransactions;
        // Collect peer addresses and resolve their short names
        for (int k = 0, n = combined.size(); k < n; k++) {
            TL_wallet.walletTransaction tx2 = combined.get(k);
            if (tx2 == null || tx2.peer == null) continue;
            if (tx2.peer.address == null || tx2.peer.address.isEmpty()) continue;
            peerCache.uniqueKeys.add(tx2.peer.address);
        }
        peerCache.shortNames.clear();
        peerCache.buildShortNames(4, new ArrayList<>(peerCache.uniqueKeys));
    }

    public final void registerNotifications() {
        NotificationCenter.getInstance(fragment.currentAccount).postNotificationName(
                NotificationCenter.walletTransactionsUpdated, this, fragment);
    }

    /**
     * Searches in three passes: an exact id in the loaded list; then the id map, accepted only if
     * that same object is still loaded; then each pending id whose transaction is loaded and
     * equivalent to tx under isSameTransaction. Returns null when none match.
     */
    public final TL_wallet.walletTransaction findMatchingTransaction(TL_wallet.walletTransaction tx) {
        TL_wallet.walletTransaction found = findTransactionById(tx.id, this.transactions);
        if (found != null) return found;

        found = (TL_wallet.walletTransaction) transactionsById.get(tx.id);
        if (found != null && containsTransaction(found)) {
            return found;
        }

        for (String id : (HashSet<String>) pendingIds) {
            TL_wallet.walletTransaction pending = (TL_wallet.walletTransaction) transactionsById.get(id);
            if (pending != null && containsTransaction(pending) && WalletController.isSameTransaction(pending, tx)) {
                return pending;
            }
        }

        return null;
    }

    // Returns the first transaction in the list with the given id
    public static TL_wallet.walletTransaction findTransactionById(String id, ArrayList list) {
        for (int i = 0; i < list.size(); ++i) {
            if (TextUtils.equals(((TL_wallet.walletTransaction) list.get(i)).id, id)) {
                return (TL_wallet.walletTransaction) list.get(i);
            }
        }
        return null;
    }

    /**
     * Compares by reference, so an equal but separate copy is not found.
     */
    public final boolean containsTransaction(TL_wallet.walletTransaction tx) {
        for (int i = 0; i < transactions.size(); ++i) {
            if (transactions.get(i) == tx) {
                return true;
            }
        }
        return false;
    }

    // Forgets every pending id that belongs to the given transaction
    public final void removePending(TL_wallet.walletTransaction tx) {
        pendingById.remove(tx.id);
        TL_wallet.walletTransaction match = (TL_wallet.walletTransaction) transactionsById.get(tx.id);
        // Iterates over a copy because ids are removed inside the loop; an id is dropped when it
        // equals tx's id, or its transaction is the one mapped to tx's id or is equivalent to tx.
        for (String id : new ArrayList<String>(pendingIds)) {
            TL_wallet.walletTransaction pending = (TL_wallet.walletTransaction) transactionsById.get(id);
            if (TextUtils.equals(id, tx.id) || (pending != null
                    && (pending == match || WalletController.isSameTransaction(pending, tx)))) {
                pendingIds.remove(id);
                pendingById.remove(id);
            }
        }
    }

    public final void insertSorted(TL_wallet.walletTransaction tx) {
        int count = transactions.size();
        int insertAt = 0;
        // Assumes the list is ordered newest first and puts tx after every entry with an equal or
        // later date; with dates 30, 20, 10, a new 20 lands at index 2.
        while (insertAt < count && ((TL_wallet.walletTransaction) transactions.get(insertAt)).date >= tx.date)
            insertAt++;
        transactions.add(insertAt, tx);
    }

    public final void loadOlder() {
        // The flag is set before sending, so calls made while a page is loading return early; each
        // page asks for up to ten inbound and outbound transactions.
        if (isLoadingOlder) return;
        TL_wallet.getTransactions req = new TL_wallet.getTransactions();
        req.inbound = true;
        req.outbound = true;
        req.limit = 10;
        req.offset = "";
        isLoadingOlder = true;
        olderRequestId = ConnectionsManager.getInstance(fragment.currentAccount)
                .sendRequestTyped(req, new androidx.arch.core.executor.aux_2(7),
                        new WalletTransactionsCallback(this, req, 1));
    }

    public final void loadNewer() {
        if (isLoadingLatest) return;
        TL_wallet.getTransactions req = new TL_wallet.getTransactions();
        req.inbound = true;
        req.outbound = true;
        req.limit = 10;
        req.offset = nextOffset;
        newerRequestId = ConnectionsManager.getInstance(fragment.currentAccount).sendRequestTyped(req,
                new androidx.arch.core.executor.aux_2(7),
                new WalletTransactionsCallback(this, req, 0));
    }

    public static String buildTransactionKey(JSONObject tx) {
        String lt = tx.optString("lt", "");
        String hash = tx.optString("hash", "");
        // Returns null when either field is missing or empty; otherwise both values and a colon
        // separator go to a helper that forms the key.
        if (TextUtils.isEmpty(lt) || TextUtils.isEmpty(hash)) return null;
        return androidx.car.app.utils.com1_2.g(lt, ":", hash);
    }
}
