package org.telegram.ui.ActionBar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import org.telegram.messenger.AndroidUtilities;

/**
 * A 24 dp camera glyph: a rounded body in the primary colour and a lens ring in the secondary
 * colour; outlined when made with true.
 */
public class CameraIconDrawable extends Drawable {
    public final boolean outline;
    public final Paint bodyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint lensPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public CameraIconDrawable(boolean outline) {
        this.outline = outline;
        bodyPaint.setStyle(outline ? Paint.Style.STROKE : Paint.Style.FILL);
        bodyPaint.setStrokeWidth(AndroidUtilities.dp(1.7f));
        lensPaint.setStyle(Paint.Style.STROKE);
        lensPaint.setStrokeWidth(AndroidUtilities.dp(1.7f));
    }

    public void setPrimaryColor(int color) {
        bodyPaint.setColor(color);
    }

    public void setSecondaryColor(int color) {
        lensPaint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        // Every size is a share of the 24 dp box. At dp(24f) = 72 px the body spans 7.2..64.8 by
        // 18..59.04 px, with 8.64 px corners. It draws from the canvas origin, not from
        // getBounds(), so the caller places it by translating the canvas.
        float s = AndroidUtilities.dp(24f);
        rect.set(s * 0.1f, s * 0.25f, s * 0.9f, s * 0.82f);
        canvas.drawRoundRect(rect, s * 0.12f, s * 0.12f, bodyPaint);
        // 0.535 is the middle of the body's 0.25..0.82 height, so the lens sits centred in the
        // body.
        canvas.drawCircle(s / 2f, s * 0.535f, s * 0.16f, lensPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return AndroidUtilities.dp(24f);
    }

    @Override
    public int getIntrinsicHeight() {
        return AndroidUtilities.dp(24f);
    }

    @Override
    public void setAlpha(int alpha) {
        bodyPaint.setAlpha(alpha);
        lensPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bodyPaint.setColorFilter(colorFilter);
        lensPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
