package org.telegram.ui;

import java.util.Random;

public final class RandomUtil {
    /** A float from min (inclusive) to max (exclusive). */
    public static float nextFloat(Random random, float min, float max) {
        // With min 2 and max 5 this is 2 + r × 3. Equal bounds always give min.
        return min + random.nextFloat() * (max - min);
    }
}
