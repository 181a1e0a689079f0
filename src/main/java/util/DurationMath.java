package util;

/**
 * A duration's raw value: the count shifted left by one, with the low bit 0 for nanoseconds and 1
 * for milliseconds; +-4611686018427387903 ms are the infinities.
 */
public final class DurationMath {
    public static final long MAX_MILLIS = 4611686018427387903L;

    public static long durationOfMillis(long millis) {
        // 5 ms gives raw value 11: 5 shifted left is 10, plus the millisecond bit.
        return (millis << 1) + 1;
    }

    // The sum of two millisecond counts, held to the infinities.
    public static long addMillis(long a, long b) {
        long sum = a + b;
        // The sum overflowed exactly when its sign differs from both inputs.
        if (((a ^ sum) & (b ^ sum)) < 0) {
            return a < 0 ? -MAX_MILLIS : MAX_MILLIS;
        }
        return Math.max(-MAX_MILLIS, Math.min(MAX_MILLIS, sum));
    }
}
