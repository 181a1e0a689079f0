package org.telegram.ui.Wallet;

import android.view.View;

/** Kind 0: the preview card's sticker layer got its size, so its backdrop style is laid out again. */
public final class StickerLayoutListener implements View.OnLayoutChangeListener {
    public final WalletCardView owner;
    public final int kind;

    public StickerLayoutListener(WalletCardView owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of size rebuilds the backdrop style; a move that keeps the same width and
        // height leaves it as it is.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            owner.updateStickerShader();
            owner.scheduleInvalidate();
        }
    }
}
