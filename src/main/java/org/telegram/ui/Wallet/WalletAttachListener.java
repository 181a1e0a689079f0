/*
 * Ties wallet UI work to a view's window attachment. On attach it binds the first transaction to
 * the view and subscribes the observer to wallet data and transaction updates for the given
 * account. If a callback was supplied, it also installs a dismiss listener on the first sheet. On
 * detach it removes the same two subscriptions. The one-element arrays are read when the view
 * attaches, not when the listener is built.
 */
package org.telegram.ui.Wallet;

import android.view.View;

import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.NotificationCenter.NotificationCenterDelegate;
import org.telegram.messenger.ResponseCallback;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.Stories.TransactionViewBinder;

public final class WalletAttachListener implements View.OnAttachStateChangeListener {
    public final TransactionViewBinder transactionView;
    public final TL_wallet.walletTransaction[] transactions;
    public final NotificationCenterDelegate observer;
    public final int accountId;
    public final ResponseCallback dialog;
    public final WalletSheet[] dialogs;
    public final String[] labels;
    public final boolean[] flags;

    public WalletAttachListener(TransactionViewBinder transactionView, TL_wallet.walletTransaction[] transactions, TransactionObserver observer, int accountId, ResponseCallback dialog, WalletSheet[] dialogs, String[] labels, boolean[] flags) {
        this.transactionView = transactionView;
        this.transactions = transactions;
        this.observer = observer;
        this.accountId = accountId;
        this.dialog = dialog;
        this.dialogs = dialogs;
        this.labels = labels;
        this.flags = flags;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        // Only element 0 is read, so the array must hold at least one entry by the time the view
        // attaches.
        TL_wallet.walletTransaction message = this.transactions[0];
        this.transactionView.bind(message);
        NotificationCenterDelegate delegate = this.observer;
        // A null observer skips subscribing here and also skips unsubscribing on detach, so the
        // two stay paired.
        if (delegate != null) {
            NotificationCenter global = NotificationCenter.getInstance(this.accountId);
            global.addObserver(delegate, NotificationCenter.walletDataUpdated);
            NotificationCenter.getInstance(this.accountId).addObserver(delegate, NotificationCenter.walletTransactionUpdated);
        }
        ResponseCallback callback = this.dialog;
        if (callback != null) {
            // The DismissCallback receives the callback, labels and flags arrays with mode 15;
            // dialogs[0] must be non-null whenever a callback is set.
            this.dialogs[0].setOnDismissListener(new DismissCallback(callback, this.labels, this.flags, 15));
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        NotificationCenterDelegate delegate = this.observer;
        if (delegate != null) {
            NotificationCenter global = NotificationCenter.getInstance(this.accountId);
            // Unregisters the same delegate from the same two events, for the same account id,
            // that were added on attach.
            global.removeObserver(delegate, NotificationCenter.walletDataUpdated);
            NotificationCenter.getInstance(this.accountId).removeObserver(delegate, NotificationCenter.walletTransactionUpdated);
        }
    }
}
