package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import org.telegram.messenger.AndroidUtilities;

// The cross of a search field's clear button: two strokes of half-length side around the centre.
public class CloseProgressDrawable2 extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float side = AndroidUtilities.dp(8);

    public CloseProgressDrawable2() {
        paint.setColor(0xffffffff);
        paint.setStrokeWidth(AndroidUtilities.dp(2));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * value is in px, unlike the dp(8) default. The cross spans 2 * value each way.
     */
    public void setSide(int value) {
        side = value;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        float cx = getBounds().centerX();
        float cy = getBounds().centerY();
        // Each stroke runs corner to corner of a square 2 * side wide. With side dp(8) that is
        // 16dp inside the 24dp intrinsic box, leaving room for the round caps.
        canvas.drawLine(cx - side, cy - side, cx + side, cy + side, paint);
        canvas.drawLine(cx + side, cy - side, cx - side, cy + side, paint);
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
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return AndroidUtilities.dp(24);
    }

    @Override
    public int getIntrinsicHeight() {
        return AndroidUtilities.dp(24);
    }
}
