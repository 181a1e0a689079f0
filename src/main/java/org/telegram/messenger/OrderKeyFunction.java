package org.telegram.messenger;

import org.telegram.ui.Wallet.NftStickerRenderer;

import java.util.function.ToLongFunction;

/** Sort keys of wallet card stickers: kind 4 their card order, 5 the order they arrived in. */
public final class OrderKeyFunction implements ToLongFunction<NftStickerRenderer> {
    public final int kind;

    public OrderKeyFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public long applyAsLong(NftStickerRenderer sticker) {
        // Only kind 4 uses lastUpdateTime; every other kind, not just 5, uses lastFrameTime.
        return kind == 4 ? sticker.lastUpdateTime : sticker.lastFrameTime;
    }
}
