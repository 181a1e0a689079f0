/*
 * Carries a deferred sticker action for a wallet card view: kind 0 reports a tap on the given
 * renderer, and any other kind toggles that renderer's item on the card.
 */
package org.telegram.ui.Wallet;

public final class RunnableTask implements Runnable {
    public final NftStickerRenderer argument;
    public final int kind;
    public final WalletCardView target;

    public RunnableTask(WalletCardView target, NftStickerRenderer argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                target.onStickerTapped(argument);
                break;
            default:
                target.toggleSticker(argument.item);
                break;
        }
    }
}
