package org.telegram.ui.Wallet;

import org.telegram.messenger.ImageReceiver;

/**
 * Hears a wallet card sticker's image receivers (kind 5: the sticker's animation and its
 * pattern): once an image is set the card is redrawn, and the next frame renders the sticker
 * from the new image.
 */
public final class ImageLoadDelegate implements ImageReceiver.ImageReceiverDelegate {
    public final NftStickerRenderer renderer;
    public final int kind;

    public ImageLoadDelegate(NftStickerRenderer renderer, int kind) {
        this.renderer = renderer;
        this.kind = kind;
    }

    @Override
    public void didSetImage(ImageReceiver imageReceiver, boolean set, boolean thumb, boolean memCache) {
        // Only a set image redraws. kind is not read.
        if (set) {
            renderer.ownerView.scheduleInvalidate();
        }
    }
}
