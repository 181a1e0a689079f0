package org.telegram.ui;

import java.util.Random;

public final class AnimationMath {
    /** base moved by a random amount of at most spread either way. */
    public static float randomSpread(Random random, float spread, float base) {
        // nextFloat lies in [0, 1), so the factor lies in [-1, 1). With spread 4 and base 10, the
        // result lies in [6, 14).
        return base + (random.nextFloat() * 2f - 1f) * spread;
    }

    /** value moved toward target over dt seconds, at a speed that covers 0..1 in duration seconds, never past it. */
    public static float approach(float dt, float duration, float value, float target) {
        // A duration of zero or less moves the whole 0..1 range in one call. With dt 0.016 and
        // duration 0.2, the step is 0.08.
        float step = duration > 0 ? dt / duration : 1f;
        if (value < target) {
            return Math.min(target, value + step);
        }
        return Math.max(target, value - step);
    }
}
