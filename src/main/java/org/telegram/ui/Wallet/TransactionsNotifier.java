/*
 * Keeps one displayed wallet transaction current. When the account's transactions are loaded or
 * updated, it finds the matching entry in the controller's merged history, stores it in
 * transactions[0] and passes it to the TransactionListener. The one-element array is shared with
 * the code that created this object, so that code also sees the replacement.
 */
package org.telegram.ui.Wallet;

import java.util.ArrayList;

import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.NotificationCenter.NotificationCenterDelegate;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.Stories.TransactionListener;

public final class TransactionsNotifier implements NotificationCenterDelegate {
	public final TransactionListener adapter;
	public final int accountId;
	public final TL_wallet.walletTransaction[] transactions;

	@Override
	public final void didReceivedNotification(int i, int i2, Object... objArr) {
		if (i == NotificationCenter.walletTransactionsLoaded || i == NotificationCenter.walletTransactionsUpdated) {
			// look up the shown transaction in the reloaded list and swap in the fresh copy
			ArrayList list = WalletController.getInstance(this.accountId).getHistory().mergedTransactions;
			int size = list.size();
			TL_wallet.walletTransaction walletTransaction = null;
			for (int index = 0; index < size; index++) {
				TL_wallet.walletTransaction walletTransaction2 = (TL_wallet.walletTransaction) list.get(index);
				TL_wallet.walletTransaction current = this.transactions[0];
				// A match is found either by identity or by WalletController.isSameTransaction,
				// and the first match in list order wins.
				if (walletTransaction2 == current || WalletController.isSameTransaction(current, walletTransaction2)) {
					walletTransaction = walletTransaction2;
					break;
				}
			}
			// When no entry matches, the held transaction is kept and the listener is not called.
			if (walletTransaction != null) {
				this.transactions[0] = walletTransaction;
				this.adapter.onTransactionUpdated(walletTransaction);
			}
		}
	}

	public TransactionsNotifier(int i, TL_wallet.walletTransaction[] walletTransactionArr, TransactionListener transactionListener) {
		this.accountId = i;
		this.transactions = walletTransactionArr;
		this.adapter = transactionListener;
	}
}
