package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;

// The mark on a round "next" button: an arrow (transform type 1) that turns into an arc while busy.
public class ProgressArcView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int transformType;
    private float progress;
    private boolean drawBackground = true;

    public ProgressArcView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(AndroidUtilities.dp(2));
        backgroundPaint.setColor(0xff54a0e0);
    }

    public void setTransformType(int type) {
        transformType = type;
        invalidate();
    }

    // 0 shows the arrow, 1 the full arc.
    public void setProgress(float value) {
        progress = value;
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setDrawBackground(boolean draw) {
        drawBackground = draw;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        if (drawBackground) {
            // The radius is half the shorter side, so the circle fills the smaller dimension.
            canvas.drawCircle(cx, cy, Math.min(cx, cy), backgroundPaint);
        }
        // The arc and arrow have a fixed 9dp radius, whatever the view's size.
        float r = AndroidUtilities.dp(9);
        // Any progress above 0 hides the arrow. The arc starts at the top and runs clockwise; 0.25
        // sweeps 90 degrees, top to right.
        if (progress > 0) {
            rect.set(cx - r, cy - r, cx + r, cy + r);
            canvas.drawArc(rect, -90, 360 * progress, false, paint);
        } else if (transformType == 1) {
            canvas.drawLine(cx - r, cy, cx + r, cy, paint);
            // The arrow points right; each head stroke goes 0.7r back and 0.7r out.
            canvas.drawLine(cx + r, cy, cx + r * 0.3f, cy - r * 0.7f, paint);
            canvas.drawLine(cx + r, cy, cx + r * 0.3f, cy + r * 0.7f, paint);
        }
    }
}
