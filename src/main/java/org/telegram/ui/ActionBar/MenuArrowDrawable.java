/*
 * Draws a 24dp icon made of one horizontal bar and two side strokes whose ends move with
 * currentValue, a progress from 0 to 1, while the canvas rotates with it. animateTo sets the
 * target and seeds elapsedTime. Each draw then advances currentValue along a 200 ms decelerate
 * curve and calls invalidateSelf until the target is reached. Menu mode morphs parallel bars into
 * an arrow; the other mode morphs them into a cross while blending the color toward
 * actionBarActionModeDefaultIcon.
 */
package org.telegram.ui.ActionBar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;

import org.telegram.messenger.AndroidUtilities;

public class MenuArrowDrawable extends Drawable {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color;

    private float currentValue;
    private float targetValue;
    private long animStartTime;
    private int elapsedTime;
    private boolean menuMode = true;
    private DecelerateInterpolator interpolator = new DecelerateInterpolator();
    private boolean flipped;

    public MenuArrowDrawable() {
        paint.setStrokeWidth(AndroidUtilities.dp(2));
    }

    @Override
    public void draw(Canvas canvas) {
        if (currentValue != targetValue) {
            long newTime = SystemClock.elapsedRealtime();
            long dt = newTime - animStartTime;
            // A zero start time means no frame has been timed yet, so this frame only records the
            // clock and adds nothing to elapsedTime.
            if (animStartTime != 0) {
                elapsedTime += dt;
                // Once 200 ms have passed the value snaps to the target, which makes the outer
                // check fail on the next frame and ends the loop.
                if (elapsedTime >= 200) {
                    currentValue = targetValue;
                } else {
                    if (currentValue < targetValue) {
                        currentValue = targetValue * interpolator.getInterpolation(elapsedTime / 200.0f);
                    } else {
                        currentValue = 1.0f - interpolator.getInterpolation(elapsedTime / 200.0f);
                    }
                }
            }
            animStartTime = newTime;
            // Requesting another frame keeps this branch running on every draw until currentValue
            // equals targetValue.
            invalidateSelf();
        }

        canvas.save();
        canvas.translate(getIntrinsicWidth() / 2, getIntrinsicHeight() / 2);

        int color = this.color != 0 ? this.color : Theme.getColor("actionBarDefaultIcon");

        float startEndX = 0;
        float secondLineY = 0;
        float topY = 0;
        float v = 0;
        // At 0 the strokes run from (-9dp, ±5dp) to (9dp, ±5dp), giving three parallel bars. At 1
        // they run from (-1.5dp, ±7dp) to (6.5dp, ∓0.5dp) next to a bar ending at 6dp, an
        // arrowhead that the rotation turns by 180 degrees.
        if (menuMode) {
            canvas.rotate(currentValue * (flipped ? -180 : 180));
            paint.setColor(color);
            canvas.drawLine(-AndroidUtilities.dp(9) + v, 0, AndroidUtilities.dp(9) - AndroidUtilities.dp(3) * currentValue, 0, paint);
            topY = AndroidUtilities.dp(5) * (1.0f - Math.abs(currentValue)) - AndroidUtilities.dp(0.5f) * Math.abs(currentValue);
            secondLineY = AndroidUtilities.dp(9) - AndroidUtilities.dp(2.5f) * Math.abs(currentValue);
            startEndX = AndroidUtilities.dp(5) + AndroidUtilities.dp(2) * Math.abs(currentValue);
            v = -AndroidUtilities.dp(9) + AndroidUtilities.dp(7.5f) * Math.abs(currentValue);
        } else {
            // At 1 the bar spans -8dp to 8dp and the strokes run from (0, ±8dp) to (0, ∓0.5dp),
            // forming a cross that is rotated 135 degrees, or -225 degrees when flipped.
            canvas.rotate(currentValue * (flipped ? -(45 + 180) : 45 + 90));
            int selectedColor = Theme.getColor("actionBarActionModeDefaultIcon");
            paint.setColor(AndroidUtilities.getOffsetColor(color, selectedColor, currentValue, 1.0f));
            canvas.drawLine(-AndroidUtilities.dp(9) + AndroidUtilities.dp(1) * currentValue, 0, AndroidUtilities.dp(9) - AndroidUtilities.dp(1) * currentValue, 0, paint);
            topY = AndroidUtilities.dp(5) * (1.0f - Math.abs(currentValue)) - AndroidUtilities.dp(0.5f) * Math.abs(currentValue);
            secondLineY = AndroidUtilities.dp(9) - AndroidUtilities.dp(9) * Math.abs(currentValue);
            startEndX = AndroidUtilities.dp(5) + AndroidUtilities.dp(3) * Math.abs(currentValue);
            v = -AndroidUtilities.dp(9) + AndroidUtilities.dp(9) * Math.abs(currentValue);
        }

        canvas.drawLine(v, -startEndX, secondLineY, -topY, paint);
        canvas.drawLine(v, startEndX, secondLineY, topY, paint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return AndroidUtilities.dp(24);
    }

    @Override
    public int getIntrinsicHeight() {
        return AndroidUtilities.dp(24);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setMenuMode(boolean enabled) {
        menuMode = enabled;
    }

    public void animateTo(float value, boolean smooth) {
        animStartTime = 0;
        // Starting from 1 sets flipped so the rotation runs the negative way, and starting from 0
        // clears it. Values in between keep the previous direction.
        if (currentValue == 1.0f) {
            flipped = true;
        } else if (currentValue == 0.0f) {
            flipped = false;
        }
        animStartTime = 0;
        // Seeding elapsedTime from the current value lets a partly finished animation keep its
        // place: rising from 0.5 gives 100 ms, so about 100 ms remain.
        if (smooth) {
            if (currentValue < value) {
                elapsedTime = (int) (200.0f * currentValue);
            } else {
                elapsedTime = (int) (200 * (1.0f - currentValue));
            }
            animStartTime = SystemClock.elapsedRealtime();
            targetValue = value;
        } else {
            currentValue = targetValue = value;
        }
        invalidateSelf();
    }
}
