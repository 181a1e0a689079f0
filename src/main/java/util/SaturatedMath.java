package util;

import duration.DurationUnit;

/**
 * Differences of time readings as durations (raw values, see DurationMath), held to the infinities.
 */
public final class SaturatedMath {
    /**
     * Largest nanosecond count kept in nanoseconds; beyond it the result is stored in
     * milliseconds.
     */
    private static final long MAX_NANOS = 4611686018426999999L;

    // The infinite duration of value's sign.
    public static long infinityOfSign(long value) {
        return value < 0 ? DurationMath.durationOfMillis(-DurationMath.MAX_MILLIS) : DurationMath.durationOfMillis(DurationMath.MAX_MILLIS);
    }

    // value1 - value2, both counted in unit, as a duration.
    public static long finiteDiff(long value1, long value2, DurationUnit unit) {
        long result = value1 - value2;
        if (((result ^ value1) & ~(result ^ value2)) < 0) {
            // Overflow: the readings are too far apart for a long of this unit.
            return result < 0 ? infinityOfSign(1) : infinityOfSign(-1);
        }
        long nanos = UnitConversions.convertDurationUnit(result, unit, DurationUnit.NANOSECONDS);
        if (nanos >= -MAX_NANOS && nanos <= MAX_NANOS) {
            // Low bit 0 marks nanoseconds: 3 ns becomes raw 6.
            return nanos << 1;
        }
        long millis = UnitConversions.convertDurationUnit(result, unit, DurationUnit.MILLISECONDS);
        // Past the nanosecond range, truncated milliseconds are kept, clamped to the infinities.
        return DurationMath.durationOfMillis(Math.max(-DurationMath.MAX_MILLIS, Math.min(DurationMath.MAX_MILLIS, millis)));
    }
}
