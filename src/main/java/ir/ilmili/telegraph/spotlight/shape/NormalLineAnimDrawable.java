/*
 * Animates a chain of lines one at a time. playAnim runs a 0-to-1 ValueAnimator once per line.
 * Each update stores the fraction in factor and redraws. draw paints the lines before currentIndex
 * in full and currentLine only partway. This class never advances currentIndex or currentLine
 * itself, and draw paints nothing until currentLine has been set from outside.
 */
package ir.ilmili.telegraph.spotlight.shape;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import app.spotlight.SpotlightAnimatorListener;
import listener.LineAnimationEndListener;
import shapes.AnimLine;

/**
 * Draws the spotlight's line segment by segment: each repeat of the animator draws the next line
 * from its start to its end (SpotlightAnimatorListener moves currentLine on each repeat).
 */
public final class NormalLineAnimDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public List<AnimLine> lines = new ArrayList<>();
    public int currentIndex;
    public AnimLine currentLine;
    public LineAnimationEndListener animationListener;
    public float factor;
    public ValueAnimator animator;

    public NormalLineAnimDrawable(int color, float strokeWidth) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // Round caps give rounded ends to the growing tip and to the joints between consecutive
        // lines.
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** One repeat per line, so lines must not be empty. */
    public void playAnim(long duration) {
        // With an empty list no animator is created or started, and the animator field keeps its
        // earlier value.
        if (lines.isEmpty()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        // The first run is not counted as a repeat, so the count is size minus one: 3 lines give 2
        // repeats and 3 runs.
        animator.setRepeatCount(lines.size() - 1);
        animator.addUpdateListener(animation -> {
            factor = (float) animation.getAnimatedValue();
            invalidateSelf();
        });
        animator.addListener(new SpotlightAnimatorListener(this, 0));
        animator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws nothing until the animator listener sets the first line.
        if (currentLine == null) {
            return;
        }
        // Also bounded by lines.size(), so a currentIndex past the list cannot throw.
        for (int i = 0; i < currentIndex && i < lines.size(); i++) {
            AnimLine line = lines.get(i);
            canvas.drawLine(line.fromX, line.fromY, line.toX, line.toY, paint);
        }
        AnimLine line = currentLine;
        // Interpolates the end point: with factor 0.5, a line from (0,0) to (100,40) is drawn to
        // (50,20).
        canvas.drawLine(line.fromX, line.fromY, line.fromX + (line.toX - line.fromX) * factor, line.fromY + (line.toY - line.fromY) * factor, paint);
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
        // Reported as translucent because anti-aliased strokes leave most pixels transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
