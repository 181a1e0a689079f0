package org.telegram.ui.Wallet;

import org.telegram.messenger.ResponseCallback;
import org.telegram.tgnet.tl.TL_wallet;

/**
 * Hands on the fee preview of a collectible's transfer, by kind. Kind 4: the answer of an
 * NftSendTask, dropped once the task was cancelled; the previewed transaction carries the item and
 * the comment.
 */
public final class EmulateResultCallback implements ResponseCallback {
    public final NftSendTask task;
    public final TL_wallet.nftItem nft;
    public final String comment;
    public final ResponseCallback listener;
    public final int kind;

    public EmulateResultCallback(NftSendTask task, TL_wallet.nftItem nft, String comment, ResponseCallback listener, int kind) {
        this.task = task;
        this.nft = nft;
        this.comment = comment;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run(Object result, Object error) {
        switch (kind) {
            case 4:
            default:
                // Checked and cleared under the task's lock, so a cancel either comes first and
                // silences this answer, or comes after the request is cleared.
                synchronized (task) {
                    if (task.cancelled) {
                        return;
                    }
                    task.request = null;
                }
                if (result instanceof TL_wallet.walletTransaction) {
                    TL_wallet.walletTransaction tx = (TL_wallet.walletTransaction) result;
                    // The result object itself is changed, so the listener sees the item and the
                    // comment on it.
                    tx.nft = nft;
                    tx.comment = comment;
                }
                listener.run(result, error);
        }
    }
}
