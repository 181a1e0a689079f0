/*
 * Holds one immutable frame state of a piece of text that slides horizontally while fading,
 * scaling and shifting vertically. The horizontal position comes from the owner's shared
 * angleVelocity, through WalletContext.interpolator, while alpha, scale and vertical offset follow
 * their own 320 ms clock from startTime. advance() snapshots the current position into a new
 * instance, and the four-argument constructor builds an entering value (no old one) or a
 * collapsing one (isEnd) from a predecessor. draw() restores the canvas and paint alpha it
 * changes, so one Paint can be shared across values.
 */
package org.telegram.ui.Wallet;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

import helpers.MathOps;
import org.telegram.messenger.AndroidUtilities;

public final class AnimatedValue {
    public final float startValue;
    public final long startTime;
    public final float targetValue;
    public final float alphaValue;
    public final float scaleValue;
    public final float offsetValue;
    /**
     * True for a value animating out: draw then starts alpha at 0, scale at owner.scaleDelta and
     * the vertical offset at a tenth of dp(44).
     */
    public final boolean collapsed;
    public final WalletContext owner;

    public AnimatedValue(WalletContext owner, float value) {
        this.owner = owner;
        this.collapsed = false;
        this.targetValue = value;
        this.startValue = value;
        this.alphaValue = 1f;
        this.scaleValue = 1f;
        this.startTime = SystemClock.uptimeMillis();
        this.offsetValue = 0f;
    }

    /**
     * Pins start and target to the new value, so the position stops moving, while alpha, scale,
     * offset and start time carry over and their animation continues where it was.
     */
    public AnimatedValue(WalletContext owner, float value, AnimatedValue old) {
        this.owner = owner;
        this.collapsed = old.collapsed;
        this.targetValue = value;
        this.startValue = value;
        this.alphaValue = old.alphaValue;
        this.scaleValue = old.scaleValue;
        this.startTime = old.startTime;
        this.offsetValue = old.offsetValue;
    }

    /**
     * With old null this is an entering value: alpha 0, scale owner.scaleDelta, offset minus a
     * tenth of dp(44), and a fresh clock. With isEnd the clock restarts and old's effects are
     * carried forward from old's progress at this moment.
     */
    public AnimatedValue(WalletContext owner, AnimatedValue old, float value, boolean isEnd) {
        this.owner = owner;
        this.collapsed = isEnd;
        this.targetValue = value;
        this.startValue = old != null ? old.startValue : value;
        if (old != null && !isEnd) {
            this.startTime = old.startTime;
        } else {
            this.startTime = SystemClock.uptimeMillis();
        }
        // Old's progress is sampled only when ending an existing value; in every other case 0 is
        // used.
        var progress = old != null && isEnd ? old.getProgress() : 0f;
        this.alphaValue = old != null ? MathOps.lerp(1f, old.alphaValue, progress, old.alphaValue) : 0f;
        this.scaleValue = old == null ? owner.scaleDelta : MathOps.lerp(1f, old.scaleValue, progress, old.scaleValue);
        // For example, an old offset of 10 at progress 0.25 becomes 7.5.
        this.offsetValue = old == null ? -AndroidUtilities.dp(44f) * 0.1f : old.offsetValue * (1f - progress);
    }

    public float getProgress() {
        // Once the owner's angleVelocity reaches 1, the effects count as finished.
        if (owner.angleVelocity >= 1f) {
            return 1f;
        } else {
            var deltaTime = SystemClock.uptimeMillis() - startTime;
            // Elapsed time is capped at 320 ms: after 160 ms the fraction is 0.5 before easing.
            return WalletContext.interpolator.getInterpolation(Math.min(1f, deltaTime / 320f));
        }
    }

    public float getCurrentValue() {
        // Position ignores elapsed time and follows owner.angleVelocity; for example, start 0,
        // target 100 and an eased value of 0.5 give 50.
        return startValue + (targetValue - startValue) * WalletContext.interpolator.getInterpolation(owner.angleVelocity);
    }

    public void draw(Canvas canvas, Paint paint, String text, float offsetX, int start) {
        var progress = getProgress();
        var alphaFrom = 1f;
        if (collapsed) {
            alphaFrom = 0f;
        }
        var alpha = MathOps.lerp(alphaFrom, alphaValue, progress, alphaValue);
        // A fully transparent value skips measuring and the canvas save and restore.
        if (alpha <= 0f) {
            return;
        }
        var oldAlpha = paint.getAlpha();
        var width = paint.measureText(text);
        canvas.save();
        canvas.translate(
                offsetX + getCurrentValue(),
                MathOps.lerp(collapsed ? AndroidUtilities.dp(44f) * 0.1f : 0f, offsetValue, progress, offsetValue + start)
        );
        var scaleFrom = 1f;
        if (collapsed) {
            scaleFrom = owner.scaleDelta;
        }
        var scale = MathOps.lerp(scaleFrom, scaleValue, progress, scaleValue);
        // Scales about the middle of the text width and the vertical midpoint of the font's ascent
        // and descent.
        canvas.scale(scale, scale, width / 2, (paint.ascent() + paint.descent()) / 2);
        paint.setAlpha(Math.round(oldAlpha * alpha));
        canvas.drawText(text, 0, 0, paint);
        // The caller's paint alpha is put back so later draws with the same paint are unaffected.
        paint.setAlpha(oldAlpha);
        canvas.restore();
    }

    public AnimatedValue advance() {
        // At full angleVelocity a fresh resting value is made; otherwise the effect timeline is
        // kept and only the position is frozen.
        if (owner.angleVelocity >= 1f) {
            return new AnimatedValue(owner, getCurrentValue());
        } else {
            return new AnimatedValue(owner, getCurrentValue(), this);
        }
    }
}
