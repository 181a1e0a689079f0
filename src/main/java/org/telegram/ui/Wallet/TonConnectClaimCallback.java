/*
 * Result callback with two modes chosen by its constructor: type 0 finishes a TonConnect claim,
 * and type 1 forwards a boolean result to ChatActivityHost.handleResult. The Object slots owner,
 * arg1, arg2 and arg3 change meaning with the mode and are cast back in onResult. In claim mode,
 * onResult receives the challenge answer bytes and checks that the pending request is still
 * current. It then sends tonConnectClaimRequest and passes the answer, the request and the
 * callbacks to ClaimResponseHandler.
 */
package org.telegram.ui.Wallet;

import android.content.DialogInterface;

import java.util.Arrays;

import org.telegram.messenger.browser.Browser;
import org.telegram.tgnet.tl.TL_wallet;

public final class TonConnectClaimCallback implements org.telegram.messenger.ResultCallback {
    /**
     * 0 comes from the claim constructor and 1 from the chat-host one; onResult takes the
     * chat-host branch for any non-zero value.
     */
    public final int type;
    public final Object owner;
    public final Object arg1;
    public final Object arg2;
    public final boolean flag;
    public final Object arg3;

    public TonConnectClaimCallback(WalletConfirmer confirmer, PendingWalletRequest request, ClaimResultCallback callback, boolean declined, RecoveryPhrase channel) {
        type = 0;
        this.owner = confirmer;
        this.arg1 = request;
        this.arg2 = callback;
        this.flag = declined;
        this.arg3 = channel;
    }

    @Override
    public final void onResult(Object obj) {
        switch (this.type) {
            case 0: {
                final WalletConfirmer walletConfirmer = (WalletConfirmer) owner;
                PendingWalletRequest pendingWalletRequest = (PendingWalletRequest) arg1;
                final ClaimResultCallback resultCallback = (ClaimResultCallback) arg2;
                final RecoveryPhrase transferChannel = (RecoveryPhrase) arg3;
                byte[] answer = (byte[]) obj;
                // A request that expired or belongs to another wallet is not sent. The answer
                // array is zeroed in place so the unsent answer does not stay in memory, and the
                // failure goes to the caller's callback.
                if (walletConfirmer.isExpired(pendingWalletRequest) || !walletConfirmer.isSameWallet(pendingWalletRequest)) {
                    if (answer != null) {
                        Arrays.fill(answer, (byte) 0);
                    }
                    resultCallback.onFailure("Request expired or wallet changed");
                    return;
                }
                TL_wallet.tonConnectClaimRequest request = new TL_wallet.tonConnectClaimRequest();
                request.session_id = pendingWalletRequest.session.id;
                request.msg_id = pendingWalletRequest.msgId;
                request.app_request_id = pendingWalletRequest.appRequestId;
                final boolean declined = flag;
                // declined is sent with the answer and also passed on, so the response handler
                // sees the same flag the server got.
                request.declined = declined;
                request.challenge_answer = answer;
                // The answer array itself is handed to ClaimResponseHandler, so that handler also
                // holds it after the send.
                walletConfirmer.connection.sendRequestTyped(request, new androidx.arch.core.executor.aux_2(7),
                        new ClaimResponseHandler(walletConfirmer, answer, pendingWalletRequest, resultCallback, declined, transferChannel));
                return;
            }
            default: {
                final components.ChatActivityHost chatActivityHost = (components.ChatActivityHost) owner;
                final Browser.Progress progress = (Browser.Progress) arg1;
                final Runnable runnable = (Runnable) arg2;
                final DialogInterface dialogInterface = (DialogInterface) arg3;
                Boolean result = (Boolean) obj;
                components.ChatActivityHost.handleResult(chatActivityHost, flag, progress, runnable, dialogInterface, result);
                return;
            }
        }
    }

    public TonConnectClaimCallback(components.ChatActivityHost host, boolean flag, Browser.Progress progress, Runnable runnable, DialogInterface dialog) {
        type = 1;
        this.owner = host;
        this.flag = flag;
        this.arg1 = progress;
        this.arg2 = runnable;
        this.arg3 = dialog;
    }
}
