/*
 * Handles the asynchronous result of fetching a RecoveryPhrase for a TON Connect request. On
 * success it copies the phrase and queues a ConnectTask on the global background queue, carrying
 * the captured request data and a ForwardingCallback that wraps the copy and the caller's
 * ErrorCallback. On failure it clears the wallet's requestInProgress flag and reports an error
 * string to the caller. The constructor only captures the values the task later needs.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.ResponseCallback;
import org.telegram.messenger.Utilities;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.ErrorCallback;

public final class RecoveryPhraseCallback implements ResponseCallback {

    public final WalletConfirmer wallet;
    public final ErrorCallback callback;
    public final TL_wallet.tonConnectPending pending;
    public final TL_wallet.tonConnectRequest request;
    public final String appName;
    /**
     * The payload array is stored by reference and handed to ConnectTask unchanged.
     */
    public final byte[] payload;
    public final long accountId;
    public final int requestId;

    public RecoveryPhraseCallback(
            WalletConfirmer wallet,
            ErrorCallback callback,
            TL_wallet.tonConnectPending pending,
            TL_wallet.tonConnectRequest request,
            String appName,
            byte[] payload,
            long accountId,
            int requestId
    ) {
        this.wallet = wallet;
        this.callback = callback;
        this.pending = pending;
        this.request = request;
        this.appName = appName;
        this.payload = payload;
        this.accountId = accountId;
        this.requestId = requestId;
    }

    @Override
    public final void run(Object result, Object error) {
        // Result and error arrive untyped; an object of any other type makes these casts throw
        // ClassCastException.
        RecoveryPhrase channel = (RecoveryPhrase) result;
        String key = (String) error;

        // Success needs both a phrase and no error key; a phrase that comes with a key still takes
        // the error branch and reports that key.
        if (channel != null && key == null) {
            // Both the forwarding callback and the task get this copy, not the instance that was
            // received.
            RecoveryPhrase secured = channel.copy();
            org.telegram.ui.Components.Premium.boosts.ForwardingCallback responseCallback =
                    new org.telegram.ui.Components.Premium.boosts.ForwardingCallback(
                            secured,
                            callback,
                            11
                    );

            org.telegram.ui.Components.ConnectTask task = new org.telegram.ui.Components.ConnectTask(
                    wallet,
                    pending,
                    request,
                    secured,
                    appName,
                    payload,
                    responseCallback,
                    accountId,
                    requestId
            );

            // The connect work runs on Utilities.globalQueue, not on the thread that delivered
            // this result.
            Utilities.globalQueue.postRunnable(task);

        } else {
            // Clear the pending flag and report the error
            wallet.requestInProgress = false;
            // Only this branch resets requestInProgress here, since no ConnectTask is queued; a
            // null key is replaced by a fixed message, so the callback always gets a non-null
            // error.
            callback.onResponse(null, key != null ? key : "Recovery phrase is unavailable");
        }
    }
}
