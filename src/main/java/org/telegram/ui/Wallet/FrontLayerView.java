package org.telegram.ui.Wallet;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import static org.telegram.messenger.AndroidUtilities.dp;

/**
 * The bottom layer of the card's front face: the pattern of the gift that styles the card. When
 * the style changes by a tap, the new pattern grows out of the tapped point while the old one
 * gives way around it; otherwise the two cross-fade.
 */
public final class FrontLayerView extends View {
    public final WalletCardView cardView;

    public FrontLayerView(WalletCardView cardView, Context context) {
        super(context);
        this.cardView = cardView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        WalletCardView v = cardView;
        // Nothing is drawn before the face has a size.
        if (v.frontWidth <= 0 || v.frontHeight <= 0) {
            return;
        }
        float progress = v.selectionProgress;
        float holeR = -1;
        if (v.fromTouch) {
            // The farthest corner from the tapped point, plus the 120dp over which the dots fade.
            float cx = v.selectionX * v.frontWidth, cy = v.selectionY * v.frontHeight;
            float far = (float) Math.hypot(Math.max(cx, v.frontWidth - cx), Math.max(cy, v.frontHeight - cy));
            // Grows from 0 to the farthest corner plus 120dp, so at progress 1 even the fade band
            // has passed every corner. A tap at the centre of a 336x205 face gives far ≈ 197.
            holeR = progress * (far + dp(120));
        }
        // The old pattern is drawn only until the change completes.
        if (v.previousSticker != null && progress < 1) {
            // After a tap both patterns draw at full alpha, and the growing hole makes the change.
            // Otherwise they cross-fade by progress.
            v.drawPatternBackdrop(canvas, v.previousSticker, v.fromTouch ? 1 : 1 - progress, holeR, true);
        }
        if (v.selectedSticker != null) {
            v.drawPatternBackdrop(canvas, v.selectedSticker, v.fromTouch ? 1 : progress, holeR, false);
        }
    }
}
