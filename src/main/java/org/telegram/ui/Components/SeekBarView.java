package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;

// A slider from 0 to 1: a line, its filled part and a round thumb that follows the finger.
public class SeekBarView extends View {

    public interface SeekBarViewDelegate {
        // stop: the finger left the bar.
        void onSeekBarDrag(boolean stop, float progress);

        default void onSeekBarPressed(boolean pressed) {
        }
    }

    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SeekBarViewDelegate delegate;
    private float progress;
    private boolean reportChanges;

    public SeekBarView(Context context) {
        super(context);
        innerPaint.setColor(Theme.getColor(Theme.key_divider));
        outerPaint.setColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlueHeader));
        setMinimumHeight(AndroidUtilities.dp(38));
    }

    public void setColors(int inner, int outer) {
        innerPaint.setColor(inner);
        outerPaint.setColor(outer);
        invalidate();
    }

    public void setDelegate(SeekBarViewDelegate delegate) {
        this.delegate = delegate;
    }

    // With changes reported, the delegate hears every move, not only the release.
    public void setReportChanges(boolean report) {
        reportChanges = report;
    }

    public void setProgress(float value) {
        progress = Math.max(0, Math.min(1, value));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pad = AndroidUtilities.dp(11);
        float width = getMeasuredWidth() - pad * 2;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag once the finger is down.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (delegate != null) delegate.onSeekBarPressed(true);
            // ACTION_DOWN falls through to here, so the press itself moves the thumb to the
            // finger.
            case MotionEvent.ACTION_MOVE:
                // Maps x onto the padded track. With pad 22 px and a measured width of 300, the
                // track is 256 px, so x 150 gives (150 - 22) / 256 = 0.5. Points past either end
                // clamp to 0 or 1. A track of 0 px or less gives 0.
                setProgress(width > 0 ? (event.getX() - pad) / width : 0);
                if (reportChanges && delegate != null) delegate.onSeekBarDrag(false, progress);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release and cancel both report stop with the last progress, even when moves are
                // not reported.
                if (delegate != null) {
                    delegate.onSeekBarPressed(false);
                    delegate.onSeekBarDrag(true, progress);
                }
                return true;
        }
        // Other actions, such as a second pointer, are not consumed.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int pad = AndroidUtilities.dp(11);
        float cy = getMeasuredHeight() / 2f;
        float h = AndroidUtilities.dp(1);
        // Uses the same pad-and-width mapping as the touch handler, so the thumb sits under the
        // finger.
        float x = pad + (getMeasuredWidth() - pad * 2) * progress;
        canvas.drawRect(pad, cy - h, getMeasuredWidth() - pad, cy + h, innerPaint);
        canvas.drawRect(pad, cy - h, x, cy + h, outerPaint);
        canvas.drawCircle(x, cy, AndroidUtilities.dp(7), outerPaint);
    }
}
