/*
 * Handles the confirm button of a wallet request sheet. A shared cooldown timer throttles clicks
 * and records whether a confirmation has started. The first slot of a shared result-code array
 * picks the branch: code 2 restarts the request, and code 1 checks the transaction batch for
 * expiry and then either reports it and closes the sheet or shows loading and executes a confirm
 * task whose outcome goes to a result handler. Any other code does nothing.
 */
package org.telegram.ui.Wallet;

import android.view.View;

import actions.ActionCallback;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.Components.BulletinBuilder;
import org.telegram.ui.Components.RequestResultHandler;
import org.telegram.ui.Stories.recorder.ActionButton;

public final class RequestClickListener implements View.OnClickListener {
    public final CooldownTimer sheet;
    public final int[] resultCodes;
    public final int accountId;
    public final TonTransactionBatch request;
    public final ActionButton loadingView;
    public final ConfirmTask onSuccess;
    public final WalletPagerDialog dialog;
    public final ResourcesProvider resourcesProvider;
    public final TLRPC.User user;
    public final String walletAddress;
    public final byte[] payload;
    public final WalletController wallet;

    public RequestClickListener(CooldownTimer sheet, int[] resultCodes, int accountId, TonTransactionBatch request, WalletController wallet, ActionButton loadingView, ConfirmTask onSuccess, WalletPagerDialog dialog, ResourcesProvider resourcesProvider, String walletAddress, byte[] payload, TLRPC.User user) {
        this.sheet = sheet;
        this.resultCodes = resultCodes;
        this.accountId = accountId;
        this.request = request;
        this.wallet = wallet;
        this.loadingView = loadingView;
        this.onSuccess = onSuccess;
        this.dialog = dialog;
        this.resourcesProvider = resourcesProvider;
        this.walletAddress = walletAddress;
        this.payload = payload;
        this.user = user;
    }

    @Override
    public final void onClick(View v) {
        CooldownTimer el = sheet;
        // Clicks inside the cooldown window or after a confirmation has begun are ignored, which
        // blocks double submission.
        if (el.isWithinCooldown() || el.started) return;

        int accountId = this.accountId;
        WalletController wallet = this.wallet;
        // State 2 resets the wallet and sends a fresh request for this account instead of
        // confirming.
        if (resultCodes[0] == 2) {
            wallet.reset();
            ActionCallback callback = new ActionCallback(25);
            WalletController accountWallet = WalletController.forAccount(accountId);
            accountWallet.sendRequest(new androidx.media3.common.util.com1_2(accountId, callback, accountWallet));
            return;
        } else if (resultCodes[0] == 1) {
            ConnectionsManager cm = ConnectionsManager.getInstance(accountId);
            // A validUntil of 0 means the batch never expires; otherwise it counts as expired once
            // the connection manager's current time reaches it, so validUntil 1000 with current
            // time 1000 is already expired.
            if (request.validUntil != 0 && request.validUntil <= cm.getCurrentTime()) {
                BulletinBuilder.showMessage(LocaleController.getString(R.string.WalletWidgetRequestExpired, null));
                el.started = false;
                // The dismissed flag makes the dismissal listener fire at most once per sheet.
                if (!el.dismissed) {
                    el.dismissed = true;
                    el.listener.onDismissed();
                }
                if (!el.paused) {
                    el.owner.dismiss();
                    return;
                }
            } else {
                // Marking the sheet as started before the asynchronous work makes the guard at the
                // top reject further clicks.
                el.started = true;
                ActionButton loadingView = this.loadingView;
                loadingView.setLoading(true);

                ConfirmTask onSuccess = this.onSuccess;
                // The success task runs here, before the confirm request is sent, not when it
                // completes.
                onSuccess.run();

                RequestResultHandler finalReceiver = new RequestResultHandler(el, loadingView, dialog, resourcesProvider, onSuccess, 1);
                wallet.execute(new ConfirmRequestTask(el, finalReceiver, wallet,
                        walletAddress, payload, request, user, accountId, dialog, resourcesProvider), true, false);
            }
        }
    }
}
