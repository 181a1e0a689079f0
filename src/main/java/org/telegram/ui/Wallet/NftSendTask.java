/*
 * Starts an NFT transfer emulation through the owner's engine unless the task was cancelled first,
 * and keeps the returned handle in request. The result goes to an EmulateResultCallback built from
 * this task, the NFT, the comment, the listener and code 4.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.ResponseCallback;
import org.telegram.tgnet.tl.TL_wallet;

public final class NftSendTask implements Runnable {

    public final WalletController owner;
    public final String walletAddress;
    public final TL_wallet.nftItem nft;
    public final String comment;
    public final ResponseCallback listener;

    public Runnable request;

    public volatile boolean cancelled;

    public NftSendTask(WalletController owner, String walletAddress, TL_wallet.nftItem nft, String comment, ResponseCallback listener) {
        this.owner = owner;
        this.walletAddress = walletAddress;
        this.nft = nft;
        this.comment = comment;
        this.listener = listener;
    }

    @Override
    public final synchronized void run() {
        // cancelled is volatile, so a cancel set on another thread is seen here and the emulation
        // is never started.
        if (cancelled) return;
        request
                = owner.engine.emulateSendNFT(
                walletAddress,
                nft.address,
                comment,
                new EmulateResultCallback(this, nft, comment, listener, 4)
        );
    }
}
