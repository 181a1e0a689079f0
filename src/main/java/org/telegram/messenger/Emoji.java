package org.telegram.messenger;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Emoji in texts. The app ships no emoji images, so emoji are drawn by the system font: texts
 * keep their emoji characters, and a big emoji is a drawable that paints the character.
 */
public class Emoji {

    public static CharSequence replaceEmoji(CharSequence cs, Paint.FontMetricsInt fontMetrics, int size, boolean createNew) {
        // Returns the text unchanged, so emoji stay characters for the system font to draw; size
        // and createNew have no effect.
        return cs;
    }

    public static CharSequence replaceEmoji(CharSequence cs, Paint.FontMetricsInt fontMetrics, boolean createNew) {
        return cs;
    }

    /** A drawable that paints the emoji text centred in its bounds, as large as the bounds allow. */
    public static Drawable getEmojiBigDrawable(String code) {
        return new Drawable() {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void draw(Canvas canvas) {
                Rect b = getBounds();
                // The text size follows the bounds: bounds 100 px high give an 80 px text size.
                paint.setTextSize(b.height() * 0.8f);
                paint.setTextAlign(Paint.Align.CENTER);
                Paint.FontMetrics fm = paint.getFontMetrics();
                // ascent is negative, so subtracting half of ascent plus descent lowers the
                // baseline until the glyph's middle sits at the centre. Example: ascent -74 and
                // descent 20 lower it by 27.
                canvas.drawText(code, b.exactCenterX(), b.exactCenterY() - (fm.ascent + fm.descent) / 2, paint);
            }

            @Override
            public int getIntrinsicWidth() {
                // 32 dp is only the natural size; draw scales to whatever bounds are set.
                return AndroidUtilities.dp(32);
            }

            @Override
            public int getIntrinsicHeight() {
                return AndroidUtilities.dp(32);
            }

            @Override
            public void setAlpha(int alpha) {
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                paint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                // Only the glyph is painted, and the rest of the bounds stays see-through.
                return PixelFormat.TRANSLUCENT;
            }
        };
    }
}
