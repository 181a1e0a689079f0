/*
 * Draws the animated balance text shrunk to fit the card. Each frame it blends the card's base
 * scale toward a width-fit scale by the card's fitProgress and stores the result back on the card.
 * The card then draws the text with a horizontal offset that fades out as fitProgress reaches 1.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.graphics.Canvas;

import java.util.Objects;

import org.telegram.ui.Components.AnimatedTextView;

public final class CardBalanceTextView extends AnimatedTextView {
    public final StickerCardHost card;
    public CardBalanceTextView(StickerCardHost card, Context context) {
        super(context, false, true, true, true, true);
        this.card = card;
    }

    private void drawScaled(Canvas canvas, StickerCardHost card) {
        float naturalWidth = getDrawable().getCurrentWidth();
        float baseScale = card.getBaseScale();
        // Fit never enlarges the text: 300 px of text with a 240 px limit gives 0.8, and with
        // baseScale 0.5 and fitProgress 0.5 the next line yields 0.65.
        float fit = naturalWidth > 0.0f ? Math.min(1f, card.maxBalanceWidth / naturalWidth) : 1f;
        float scale = (fit - baseScale) * card.fitProgress + baseScale;
        card.balanceScale = scale;
        int saveCount = canvas.save();
        canvas.scale(scale, scale, 0.0f, getHeight() / 2f);
        float animatedOffset = card.balanceOffset.set(card.balanceOffsetTarget);
        float offset = (1.0f - card.fitProgress) * animatedOffset;
        AnimatedTextDrawable drawable = getDrawable();
        Objects.requireNonNull(drawable);
        card.drawBalance(offset, new WalletCallbacks(drawable, 4), () -> super.onDraw(canvas));
        canvas.restoreToCount(saveCount);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        drawScaled(canvas, card);
    }
}
