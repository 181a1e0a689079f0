/*
 * A text span that turns its character range into blank horizontal space of a fixed width in dp.
 * getSize converts the stored width to pixels, and draw paints nothing, so the covered characters
 * become an invisible gap.
 */
package app.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import org.telegram.messenger.AndroidUtilities;

public   final class FixedWidthSpan extends ReplacementSpan {

    @Override
    public final int getSize(
            Paint paint,
            CharSequence text,
            int start,
            int end,
            Paint.FontMetricsInt fm) {

        // The font metrics in fm are left untouched, so the span adds width but never changes the
        // line height.
        return AndroidUtilities.dp(width);
    }

    @Override
    public final void draw(
            Canvas canvas,
            CharSequence text,
            int start,
            int end,
            float x,
            int top,
            int y,
            int bottom,
            Paint paint) {

        // Only reserves horizontal space; nothing is drawn.
    }

    public final int width;

    public FixedWidthSpan(int width) {

        this.width = width;
    }
}
