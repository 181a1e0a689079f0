package org.telegram.ui.Components;

import android.animation.TimeInterpolator;
import android.os.SystemClock;
import android.view.View;

// A value that moves to each new target over a set time, read on every draw; while it moves, the owner
// is asked to draw again.
public class AnimatedFloat {

    private final Runnable invalidate;
    private final long delay;
    private final long duration;
    private final TimeInterpolator interpolator;
    private float value;
    private float startValue;
    private float target;
    private long startTime;
    /**
     * Without an initial value, the first set jumps to its target instead of animating.
     */
    private boolean firstSet = true;

    public AnimatedFloat(Runnable invalidate, long delay, long duration, TimeInterpolator interpolator) {
        this.invalidate = invalidate;
        this.delay = delay;
        this.duration = duration;
        this.interpolator = interpolator;
    }

    public AnimatedFloat(float initial, Runnable invalidate, long delay, long duration, TimeInterpolator interpolator) {
        this(invalidate, delay, duration, interpolator);
        value = target = startValue = initial;
        firstSet = false;
    }

    public AnimatedFloat(View view, long duration, TimeInterpolator interpolator) {
        this(view::invalidate, 0, duration, interpolator);
    }

    public float get() {
        return value;
    }

    public float set(boolean on) {
        return set(on ? 1f : 0f);
    }

    public float set(float newTarget) {
        long now = SystemClock.elapsedRealtime();
        if (firstSet) {
            firstSet = false;
            value = target = startValue = newTarget;
            return value;
        }
        if (newTarget != target) {
            // A new target starts from the current value, so a change mid-way does not jump.
            startValue = value;
            target = newTarget;
            startTime = now;
        }
        if (value != target) {
            // Within the delay t stays 0. With delay 0, duration 200 and 100 ms passed, 0 to 1
            // linear gives 0.5.
            long passed = now - startTime - delay;
            float t = duration <= 0 ? 1f : Math.max(0f, Math.min(1f, passed / (float) duration));
            value = startValue + (target - startValue) * (interpolator != null ? interpolator.getInterpolation(t) : t);
            // The owner is asked to redraw only while moving; the value advances only when set is
            // called again.
            if (t >= 1f) {
                value = target;
            } else if (invalidate != null) {
                invalidate.run();
            }
        }
        return value;
    }
}
