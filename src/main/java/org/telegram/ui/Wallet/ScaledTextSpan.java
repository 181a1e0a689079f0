/*
 * A replacement span that draws a text and an optional suffix through two animated drawers and
 * reports a width that moves between two sizes. The width follows fromSize, toSize and the wallet
 * context's shared sizeProgress, so the layout width animates, while draw shifts the text left by
 * offset.
 */
package org.telegram.ui.Wallet;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public final class ScaledTextSpan extends ReplacementSpan {

    public final WalletContext walletContext;
    public final boolean small;
    public final String subText;
    public final String text;
    public int fromSize;
    public int toSize;
    public AnimatedValue primary;
    public AnimatedValue secondary;
    public float offset;

    public ScaledTextSpan(WalletContext wallet, String text, boolean excessive, boolean small) {
        this.walletContext = wallet;
        this.text = text;
        // The suffix comes from the wallet context only when excessive is true; otherwise it is
        // empty.
        this.subText = excessive ? wallet.suffix : "";
        this.small = small;
    }

    public final int currentSize() {
        // Example: fromSize 100, toSize 200 and an interpolated fraction of 0.25 give 125.
        return Math.round(fromSize + (toSize - fromSize) * WalletContext.SIZE_INTERPOLATOR.getInterpolation(walletContext.sizeProgress));
    }

    @Override public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float oldSize = paint.getTextSize();
        if (small) {
            // Small mode draws at 28/44 of the paint size, so 44px becomes 28px; the old size is
            // restored afterwards so the shared paint is left unchanged.
            paint.setTextSize(oldSize * 28f / 44f);
        }
        float dx = x - offset;
        if (secondary != null) {
            secondary.draw(canvas, paint, subText, dx, y);
        }
        // primary must be set before the first draw; secondary may be null and is then skipped.
        primary.draw(canvas, paint, this.text, dx, y);
        paint.setTextSize(oldSize);
    }

    @Override public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return currentSize();
    }
}
