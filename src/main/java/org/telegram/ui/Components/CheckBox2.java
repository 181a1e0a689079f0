/*
 * Draws a circular check box centred in the view. It draws a filled disc in the border colour,
 * then an inner disc in the background colour, and when checked a tick stroked in the check
 * colour. Colours come from theme keys set by setColor. progress is only ever 0 or 1; setChecked
 * sets it and reports it to the delegate, and onDraw reads it.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;

// A round check box drawn over a picture; a tick in a filled circle when checked.
public class CheckBox2 extends View {

    public interface ProgressDelegate {
        void onProgressChanged(float progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Diameter in dp, converted to pixels on each draw.
     */
    private final int size;
    private String backgroundKey = "checkbox";
    private String borderKey = "checkboxCheck";
    private String checkKey = "checkboxCheck";
    private boolean drawUnchecked = true;
    /**
     * Ring width in dp; the inner disc is inset by half of it, but by at least 1 dp.
     */
    private int arcBorder;
    private float progress;
    private ProgressDelegate progressDelegate;

    public CheckBox2(Context context, int sizeDp) {
        super(context);
        size = sizeDp;
    }

    public void setColor(String background, String border, String check) {
        backgroundKey = background;
        borderKey = border;
        checkKey = check;
        invalidate();
    }

    public void setDrawUnchecked(boolean value) {
        drawUnchecked = value;
        invalidate();
    }

    // width: the border ring's width in dp.
    public void setDrawBackgroundAsArc(int width) {
        arcBorder = width;
        invalidate();
    }

    public void setProgressDelegate(ProgressDelegate delegate) {
        progressDelegate = delegate;
    }

    public float getProgress() {
        return progress;
    }

    public void setChecked(boolean checked, boolean animated) {
        // progress jumps straight to 1 or 0, and the delegate hears the new value before the
        // redraw.
        progress = checked ? 1f : 0f;
        if (progressDelegate != null) {
            progressDelegate.onProgressChanged(progress);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An unchecked box draws nothing when drawUnchecked is off.
        if (progress == 0 && !drawUnchecked) {
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Radius in pixels; size 24 gives dp(24) / 2.
        float r = AndroidUtilities.dp(size) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Theme.getColor(borderKey));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Theme.getColor(backgroundKey));
        // The inset is dp(max(1, arcBorder / 2)): an arcBorder of 0 or 2 leaves a 1 dp ring, and
        // an arcBorder of 4 leaves a 2 dp ring.
        canvas.drawCircle(cx, cy, r - AndroidUtilities.dp(Math.max(1, arcBorder / 2f)), paint);
        if (progress > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(AndroidUtilities.dp(2));
            paint.setColor(Theme.getColor(checkKey));
            path.reset();
            // The tick points are fractions of the radius, so the tick scales with size. It starts
            // 0.45r left of centre, goes down to 0.35r below centre, then up to 0.3r above centre
            // at 0.45r right.
            path.moveTo(cx - r * 0.45f, cy);
            path.lineTo(cx - r * 0.1f, cy + r * 0.35f);
            path.lineTo(cx + r * 0.45f, cy - r * 0.3f);
            canvas.drawPath(path, paint);
        }
    }
}
