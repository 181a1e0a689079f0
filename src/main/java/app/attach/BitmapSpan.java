/*
 * Draws rendered text as a bitmap inside a text layout: create renders the string through
 * LatexBitmap and wraps the result, getSize reserves the bitmap's width and sets the line metrics
 * from its height and depth, and draw places the bitmap relative to the baseline. The span's own
 * paint takes the color of the paint it is drawn with, so the color given to the constructor holds
 * only until the first draw.
 */
package app.attach;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

public final class BitmapSpan extends ReplacementSpan {
    public static final int NONE = 0;

    public static BitmapSpan create(
            final int color,
            final String text,
            final float size
    ) {
        // Null or empty text gives no span, and so does a failed render, so callers of create must
        // handle null.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        final LatexBitmap b = LatexBitmap.render(text, size, true);

        if (b == null) {
            return null;
        }
        return new BitmapSpan(
                text, b.bitmap, b.width, b.height, color, b.depth
        );
    }

    public BitmapSpan(
            final String text,
            final Bitmap bitmap,
            final int width,
            final int height,
            final int color,
            final int descent
    ) {
        this.text = text;
        this.bitmap = bitmap;
        this.width = width;
        ascent = height;
        this.descent = descent;

        paint.setColor(color);
    }

    public final String text;
    public final Bitmap bitmap;
    public final int width, ascent, descent;
    private final Paint paint = new Paint(3);

    @Override
    public int getSize(
            final Paint paint,
            final CharSequence text,
            final int start, final int end,
            final Paint.FontMetricsInt metrics
    ) {
        if (metrics != null) {
            metrics.top = metrics.ascent =
                    -(ascent - descent);
            metrics.descent = descent;
            metrics.bottom = descent;
        }
        return width;
    }

    @Override
    public void draw(
            final Canvas c,
            final CharSequence text,
            final int start, final int end,
            final float x, final int top,
            final int y, final int bottom,
            final Paint paint
    ) {
        if (bitmap == null) {
            return;
        }
        this.paint.setColor(paint.getColor());
        c.drawBitmap(
                bitmap, x, y - (ascent - descent), this.paint
        );
    }
}
