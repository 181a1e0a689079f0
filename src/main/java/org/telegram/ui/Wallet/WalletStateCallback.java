/*
 * Handles three server responses for a WalletController, chosen by the type given at construction.
 * Each branch first sets its request id to -1, then applies the result. Type 0 stores the balance
 * flag and URL, type 1 swaps in a new wallet state, and any other type posts the received updates
 * to the stage queue. A missing state or missing updates are logged with the error text, or
 * NULL_ERROR when no error object came, and leave the controller unchanged apart from the cleared
 * id.
 */
package org.telegram.ui.Wallet;

import android.text.TextUtils;

import org.telegram.messenger.ResponseCallback;
import org.telegram.messenger.Utilities;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.Stories.recorder.UpdatesRunnable;

public final class WalletStateCallback implements ResponseCallback {

    public final int type;
    public final WalletController formatter;

    public WalletStateCallback(WalletController amountFormatter, int i) {
        this.type = i;
        this.formatter = amountFormatter;
    }

    @Override
    public void run(Object obj, Object obj2) {
        switch (this.type) {
            case 0:
                WalletController amountFormatter = this.formatter;
                TL_wallet.existingBalance existingbalance = (TL_wallet.existingBalance) obj;
                amountFormatter.balanceRequestId = -1;
                // A null reply keeps the previous flag and URL, and refreshBalance still runs if
                // those stored values qualify.
                if (existingbalance != null) {
                    amountFormatter.hasBalance = existingbalance.has_balance;
                    amountFormatter.balanceUrl = existingbalance.url;
                }
                Boolean bool = amountFormatter.hasBalance;
                // Refreshes only when hasBalance is known and true and a non-empty URL is stored;
                // a null Boolean counts as not known.
                if (bool != null && bool.booleanValue() && !TextUtils.isEmpty(amountFormatter.balanceUrl)) {
                    amountFormatter.refreshBalance();
                }
                return;
            case 1:
                WalletController amountFormatter2 = this.formatter;
                TL_wallet.WalletState walletState = (TL_wallet.WalletState) obj;
                amountFormatter2.stateRequestId = -1;
                if (walletState == null) {
                    StringBuilder message = new StringBuilder("requesting gasless info: ");
                    message.append(obj2 != null ? ((TLRPC.TL_error) obj2).text : "NULL_ERROR");
                    WalletController.logError(message.toString());
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                boolean z = amountFormatter2.stateCarried;
                TL_wallet.WalletState walletState2 = amountFormatter2.state;
                // The old balance is carried into the new state only when both states are
                // TL_walletState, stateCarried is set and fewer than 30000 ms have passed since
                // stateTime. For example, at 12 s the old balance replaces the fetched one, while
                // at 31 s carrying stops and the fetched balance is kept.
                if ((walletState instanceof TL_wallet.TL_walletState) && (walletState2 instanceof TL_wallet.TL_walletState) && z) {
                    if (currentTimeMillis - amountFormatter2.stateTime < 30000) {
                        ((TL_wallet.TL_walletState) walletState).balance = ((TL_wallet.TL_walletState) walletState2).balance;
                    } else {
                        amountFormatter2.stateCarried = false;
                    }
                } else {
                    amountFormatter2.stateCarried = false;
                }
                // The state is stored before the refresh calls, so they read the new value.
                amountFormatter2.state = walletState;
                amountFormatter2.refreshState();
                amountFormatter2.refreshBalance();
                return;
            default:
                WalletController amountFormatter3 = this.formatter;
                TLRPC.Updates updates = (TLRPC.Updates) obj;
                amountFormatter3.updatesRequestId = -1;
                if (updates == null) {
                    StringBuilder updatesMessage = new StringBuilder("requesting gasless info: ");
                    updatesMessage.append(obj2 != null ? ((TLRPC.TL_error) obj2).text : "NULL_ERROR");
                    WalletController.logError(updatesMessage.toString());
                    return;
                }
                // The updates are handled on the stage queue instead of inside this callback,
                // wrapped in an UpdatesRunnable with selector 10.
                Utilities.stageQueue.postRunnable(new UpdatesRunnable(amountFormatter3, updates, 10));
                return;
        }
    }
}
