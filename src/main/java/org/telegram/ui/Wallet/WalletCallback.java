/*
 * Adapts many asynchronous result handlers to the single ResultCallback interface. Each instance
 * carries a type selector and up to three captured objects, and onResult casts these and the
 * delivered value according to the selector. The two typed constructors fix selectors 6 and 7 and
 * put their arguments in the slots those branches read, while the generic constructor lets callers
 * pick any selector. The branches cache a resolved address, update flags on a pending request,
 * forward a refreshed transaction, start an NFT transfer, bind a user row, or close a sheet or
 * show an error after a button stops loading.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.R;

import android.text.TextUtils;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.ResponseCallback;
import org.telegram.messenger.ResultCallback;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.Cells.UserCell;
import org.telegram.ui.Components.BulletinBuilder;
import org.telegram.ui.Stories.TransactionListener;
import org.telegram.ui.Stories.recorder.ActionButton;
import bridge.ReplyCallback;

public final class WalletCallback implements ResultCallback {

    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Selector 6 puts the transfer helper in first, the caller's callback in second and the utils
     * object in third, which is the order branch 6 reads them in.
     */
    public WalletCallback(ResultCallback resultCallback, WalletController amountFormatter, AndroidUtils androidUtils, TransferHelper transferHelper) {
        this.type = 6;
        this.first = transferHelper;
        this.second = resultCallback;
        this.third = androidUtils;
    }

    /**
     * Selector 7 puts the search host in second, the controller in first and the user in third,
     * matching how branch 7 reads them.
     */
    public WalletCallback(SearchHost searchHost, WalletController amountFormatter, TLRPC.User user) {
        this.type = 7;
        this.second = searchHost;
        this.first = amountFormatter;
        this.third = user;
    }

    public WalletCallback(Object obj, Object obj2, Object obj3, int i) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public void onResult(Object obj) {
        switch (this.type) {
            case 0:
                WalletController amountFormatter = (WalletController) this.first;
                ResponseCallback responseCallback = (ResponseCallback) this.second;
                String str2 = (String) this.third;
                byte[] bArr = (byte[]) obj;
                amountFormatter.getClass();
                // A null byte array is passed on as a null response with no error, and nothing is
                // cached.
                if (bArr == null) {
                    responseCallback.onResponse(null, null);
                    return;
                }
                // Otherwise a user address record is built with user_id 0, the requested address
                // and the received bytes as its public key. It is cached under that address
                // string, so later lookups of the same string find it, and then returned.
                TL_wallet.walletUserAddress wallet_walletaddress = new TL_wallet.walletUserAddress();
                wallet_walletaddress.user_id = 0;
                wallet_walletaddress.address = str2;
                wallet_walletaddress.public_key = bArr;
                amountFormatter.addressCache.put(str2, wallet_walletaddress);
                responseCallback.onResponse(wallet_walletaddress, null);
                return;
            case 1:
                WalletConfirmer walletConfirmer = (WalletConfirmer) this.first;
                PendingWalletRequest pendingWalletRequest = (PendingWalletRequest) this.second;
                ReplyCallback replyCallback = (ReplyCallback) this.third;
                String error = (String) obj;
                walletConfirmer.getClass();
                // failed becomes true only when the request is not done, not busy and allowed to
                // retry, and no error string arrived. Any error therefore leaves it false, and the
                // error is then forwarded unchanged.
                pendingWalletRequest.failed = !pendingWalletRequest.done && !walletConfirmer.isBusy(pendingWalletRequest) && walletConfirmer.canRetry(pendingWalletRequest) && error == null;
                replyCallback.reply(null, error);
                return;
            case 2:
                WalletConfirmer walletConfirmer2 = (WalletConfirmer) this.first;
                PendingWalletRequest pendingWalletRequest2 = (PendingWalletRequest) this.second;
                ResultCallback resultCallback2 = (ResultCallback) this.third;
                String result = (String) obj;
                walletConfirmer2.getClass();
                // The sent flag is cleared first. The controller's pendingRequest slot is released
                // only when this request still holds it and has no timeout task scheduled.
                pendingWalletRequest2.sent = false;
                if (pendingWalletRequest2.timeoutTask == null && walletConfirmer2.pendingRequest == pendingWalletRequest2) {
                    walletConfirmer2.pendingRequest = null;
                }
                resultCallback2.onResult(result);
                return;
            case 3:
                WalletConfirmer walletConfirmer3 = (WalletConfirmer) this.first;
                TL_wallet.tonConnectSession tl_tonconnectsession = (TL_wallet.tonConnectSession) this.second;
                TileVideoChangeTask tileVideoChangeTask = (TileVideoChangeTask) this.third;
                String response = (String) obj;
                walletConfirmer3.getClass();
                // Further handling is posted to the UI thread as a selector-6 ConfirmTask that
                // carries the response, controller, session and task.
                AndroidUtilities.runOnUIThread(new ConfirmTask(6, response, walletConfirmer3, tl_tonconnectsession, tileVideoChangeTask));
                return;
            case 4:
                TL_wallet.walletTransaction walletTransaction = (TL_wallet.walletTransaction) this.first;
                TransactionListener transactionListener = (TransactionListener) this.second;
                TL_wallet.walletTransaction[] wallettransactionArr = (TL_wallet.walletTransaction[]) this.third;
                TL_wallet.walletTransaction wallettransaction = (TL_wallet.walletTransaction) obj;
                // A null transaction is ignored. Otherwise it inherits the incoming flag and peer
                // from the original, is stored in slot 0 of the shared array so holders of that
                // array see the latest copy, and is passed to the listener.
                if (wallettransaction != null) {
                    wallettransaction.incoming = walletTransaction.incoming;
                    wallettransaction.peer = walletTransaction.peer;
                    wallettransactionArr[0] = wallettransaction;
                    transactionListener.onTransaction(wallettransaction);
                    return;
                }
                return;
            case 5:
                ActionButton actionButton = (ActionButton) this.first;
                WalletSheet[] popupItemArr = (WalletSheet[]) this.second;
                ResourcesProvider resourcesProvider = (ResourcesProvider) this.third;
                String str3 = (String) obj;
                actionButton.setLoading(false);
                // The button always stops loading first. A null or empty message closes the sheet
                // held in slot 0, and any other text is shown as a bulletin inside that sheet.
                if (!TextUtils.isEmpty(str3)) {
                    new BulletinBuilder(popupItemArr[0].topBulletinContainer, resourcesProvider).showMessage(str3, false);
                    return;
                } else {
                    popupItemArr[0].dismiss();
                    return;
                }
            case 6:
                TransferHelper transferHelper = (TransferHelper) this.first;
                ResultCallback resultCallback3 = (ResultCallback) this.second;
                AndroidUtils androidUtils = (AndroidUtils) this.third;
                // Passes the delivered phrase object, together with the captured helper, callback
                // and utils, to sendTransfer.
                TransferHelper.sendTransfer(transferHelper, resultCallback3, androidUtils, (RecoveryPhrase) obj);
                return;
            case 7:
                SearchHost searchHost = (SearchHost) this.second;
                WalletController amountFormatter2 = (WalletController) this.first;
                TLRPC.User user = (TLRPC.User) this.third;
                String recipient = (String) obj;
                // Nothing happens once the search host is closed, so a late result never touches a
                // closed screen.
                if (!searchHost.closed) {
                    // The transfer stops if no recipient came back, or if the host's address no
                    // longer matches the controller's current one. Searching and loading are then
                    // reset, and a bulletin shows either the localized unavailable text or the
                    // WALLET_CHANGED code.
                    if (TextUtils.isEmpty(recipient) || !WalletController.sameAddress(searchHost.address, amountFormatter2.getAddress())) {
                        searchHost.searching = false;
                        searchHost.actionButton.setLoading(false);
                        BulletinBuilder.of(searchHost).showMessage(TextUtils.isEmpty(recipient) ? LocaleController.getString(R.string.WalletRecipientUnavailable, null) : "WALLET_CHANGED", false);
                        return;
                    }
                    // Otherwise an NFT send task is started, and a selector-1 WalletActions
                    // wrapping it is stored as pendingAction, so running that action cancels the
                    // send at most once.
                    NftSendTask nftSendTask = new NftSendTask(amountFormatter2, recipient, searchHost.nft, null, new WalletInfoTask2(searchHost, amountFormatter2, user, recipient));
                    amountFormatter2.startSendTask(nftSendTask);
                    searchHost.pendingAction = new WalletActions(nftSendTask, 1);
                    return;
                }
                return;
            case 8:
                TLRPC.User user2 = (TLRPC.User) this.first;
                CharSequence charSequence = (CharSequence) this.second;
                CharSequence charSequence2 = (CharSequence) this.third;
                ((UserCell) obj).y(user2, null, charSequence, charSequence2, false, false);
                return;
            default:
                ActionButton actionButton2 = (ActionButton) this.first;
                BottomSheet popupItem = (WalletSheet) this.second;
                ResourcesProvider resourcesProvider2 = (ResourcesProvider) this.third;
                String str4 = (String) obj;
                actionButton2.setLoading(false);
                // Unlike selector 5, only null closes the sheet here, so an empty string is still
                // passed to showMessageIn.
                if (str4 == null) {
                    popupItem.dismiss();
                    return;
                } else {
                    BulletinBuilder.showMessageIn(str4, popupItem.topBulletinContainer, resourcesProvider2);
                    return;
                }
        }
    }
}
