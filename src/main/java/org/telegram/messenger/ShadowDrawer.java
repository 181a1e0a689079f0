package org.telegram.messenger;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws a soft edge around a rounded backdrop (a button or pill over the camera), fading with
 * alpha; layers is how many widening rings make the edge.
 */
public class ShadowDrawer {
    public final int layers;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public ShadowDrawer(int layers) {
        this.layers = layers;
        paint.setStyle(Paint.Style.STROKE);
    }

    /** color 0 means black. */
    public void drawRoundedBackdrop(float radius, float alpha, int color, Canvas canvas, RectF bounds) {
        // A fully transparent edge draws nothing.
        if (alpha <= 0f) {
            return;
        }
        float step = AndroidUtilities.dp(1f);
        paint.setStrokeWidth(step);
        for (int i = 0; i < layers; i++) {
            // A negative inset grows the rect outward. Ring i is centred (i + 0.5) dp outside
            // bounds, so 1 dp strokes meet without gaps.
            float inset = -step * (i + 0.5f);
            rect.set(bounds);
            rect.inset(inset, inset);
            // setColor also sets the alpha, so setAlpha must follow it.
            paint.setColor(color);
            // Fades outward. For example, alpha 1 and 4 layers give 24, 18, 12 and 6.
            paint.setAlpha((int) (alpha * 0x18 * (layers - i) / layers));
            // The radius grows with each ring, so the corners stay concentric.
            canvas.drawRoundRect(rect, radius - inset, radius - inset, paint);
        }
    }
}
