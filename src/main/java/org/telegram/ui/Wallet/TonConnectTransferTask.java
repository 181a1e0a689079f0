/*
 * Runnable that starts a TON Connect transfer on the engine unless the session's cooldown timer is
 * paused. It builds a request tag from the user id and a random long. It passes a
 * TransferResultCallback that carries the request id, wallet, dialog, session, app URL, request
 * data, signature and resources provider. The channel (a RecoveryPhrase) is closed in a finally
 * block whether the task returns early, the call succeeds or it throws.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.Utilities;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ResourcesProvider;

public final class TonConnectTransferTask implements Runnable {
    public final CooldownTimer session;
    public final WalletEngine engine;
    public final RecoveryPhrase channel;
    public final TonTransactionBatch transaction;
    public final TLRPC.User user;
    public final int requestId;
    public final WalletController wallet;
    public final WalletPagerDialog host;
    public final String appUrl;
    public final byte[] requestData;
    public final byte[] requestSignature;
    public final ResourcesProvider resourcesProvider;

    public TonConnectTransferTask(CooldownTimer session, WalletEngine engine, RecoveryPhrase channel, TonTransactionBatch transaction, TLRPC.User user, int requestId, WalletController wallet, WalletPagerDialog host, String appUrl, byte[] requestData, byte[] requestSignature, ResourcesProvider resourcesProvider) {
        this.session = session;
        this.engine = engine;
        this.channel = channel;
        this.transaction = transaction;
        this.user = user;
        this.requestId = requestId;
        this.wallet = wallet;
        this.host = host;
        this.appUrl = appUrl;
        this.requestData = requestData;
        this.requestSignature = requestSignature;
        this.resourcesProvider = resourcesProvider;
    }

    @Override
    public final void run() {
        CooldownTimer session = this.session;
        WalletEngine engine = this.engine;
        RecoveryPhrase channel = this.channel;
        TonTransactionBatch transaction = this.transaction;
        TLRPC.User user = this.user;
        int requestId = this.requestId;
        WalletController wallet = this.wallet;
        WalletPagerDialog host = this.host;
        String appUrl = this.appUrl;
        byte[] requestData = this.requestData;
        byte[] requestSignature = this.requestSignature;
        ResourcesProvider resourcesProvider = this.resourcesProvider;
        try {
            // A paused session skips the transfer, but the finally block still closes the channel.
            if (session.paused) {
                return;
            }
            // The tag has the form "widget:<user id>:<random long>", e.g. "widget:42:-123456789"
            // for user 42, so repeated requests from one user get different tags.
            engine.prepareTonConnectTransfer(channel, transaction, "widget:" + user.id + ":" + Utilities.random.nextLong(), new TransferResultCallback(requestId, wallet, host, session, appUrl, requestData, requestSignature, resourcesProvider));
        } finally {
            // Runs after prepareTonConnectTransfer returns or throws, or after the paused early
            // return, so the channel is closed once per run.
            channel.close();
        }
    }
}
