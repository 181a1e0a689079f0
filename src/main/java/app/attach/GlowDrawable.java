/*
 * Draws a rounded, shadowed panel that grows in and out as shown changes. An AnimatedFloat drives
 * the animation and invalidates the drawable on each step. Alpha, side inset, corner radius,
 * shadow blur and the downward extension all scale with the current progress.
 */
package app.attach;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AnimatedFloat;
import org.telegram.ui.Components.EaseInterpolators;


public final class GlowDrawable extends Drawable {

    /**
     * Flag 1 turns on anti-aliasing.
     */
    private final Paint paint = new Paint(1);
    public int alpha;
    public boolean shown;
    public final AnimatedFloat progress;

    public GlowDrawable(int color) {
        progress = new AnimatedFloat(
            this::invalidateSelf,
            0L, 420L, EaseInterpolators.DEFAULT
        );
        alpha = 255;
        setColor(color);
    }

    public final void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public final void draw(Canvas canvas) {
        float value = progress.set(shown);
        // Nothing is drawn at zero progress.
        if (value <= 0f) return;
        // Example at progress 0.5 with alpha 255: the paint alpha is 127, the side inset 4 dp and
        // the radius 6 dp, and the bottom extends 3 dp past the bounds.
        paint.setAlpha((int) (alpha * value));
        paint.setShadowLayer(AndroidUtilities.dp(12) * value, 0f, AndroidUtilities.dp(3), Theme.multAlpha(value, 0x30000000));

        Rect bounds = getBounds();
        float inset = AndroidUtilities.dp(8) * value;
        float topInset = AndroidUtilities.dp(0) * value;
        float radius = AndroidUtilities.dp(12) * value;
        float left = bounds.left + inset;
        float top = bounds.top + topInset;
        float right = bounds.right - inset;
        float bottom = bounds.bottom - topInset + AndroidUtilities.dp(6) * value;
        canvas.drawRoundRect(left, top, right, bottom, radius, radius, paint);
    }

    @Override
    public final int getOpacity() {
        // Reported as transparent because the panel covers only part of its bounds.
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public final void setAlpha(int value) {
        alpha = value;
    }

    @Override
    public final void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }
}
