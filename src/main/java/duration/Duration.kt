/*
 * Packs a duration into one Long as the value shifted left one bit. The low bit is 1 for
 * milliseconds and 0 for nanoseconds. The companion builds that encoding from a millisecond and
 * nanosecond sum, and converts it back to plain milliseconds, mapping infinities to the Long
 * limits.
 */
package duration

import util.DurationMath
import util.UnitConversions

public abstract class Duration : Comparable<Duration> {
    public companion object {
        @JvmField
        public val COMPANION: DurationCompanion = DurationCompanion(1)

        @JvmField
        public val NEG_INFINITE: Long = DurationMath.durationOfMillis(-4611686018427387903L)

        @JvmField
        public val INFINITE: Long = DurationMath.durationOfMillis(4611686018427387903L)

        // Adds a nanosecond count to a millisecond count; the result is stored in nanoseconds
        // while it fits that range, otherwise in milliseconds.
        @JvmStatic
        public fun plus(millis: Long, nanos: Long): Long {
            // Example: millis=5 and nanos=2_500_000 give nanosAsMillis=2 and totalMillis=7. The
            // result is (7_000_000+500_000) shl 1 = 15_000_000.
            val nanosAsMillis = nanos / NANOS_IN_MILLIS
            val totalMillis = DurationMath.addMillis(millis, nanosAsMillis)
            // In this range the nanosecond total stays within ±(2^62−1), so the one-bit shift
            // cannot overflow.
            if (totalMillis in -4611686018426L..4611686018426L) {
                return ((totalMillis * NANOS_IN_MILLIS +
                        (nanos - nanosAsMillis * NANOS_IN_MILLIS)) shl 1)
            } else {
                return DurationMath.durationOfMillis(totalMillis)
            }
        }

        @JvmStatic
        public fun toLongMillis(rawValue: Long): Long {
            // The lowest bit tells the storage unit: 1 for milliseconds, 0 for nanoseconds.
            val unitBit = rawValue.toInt() and 1
            // The infinities must be excluded before the shift so that they map to the Long
            // limits.
            if (unitBit == 1 && rawValue != INFINITE && rawValue != NEG_INFINITE) {
                return rawValue shr 1
            }
            val unit = DurationUnit.MILLISECONDS
            if (rawValue == INFINITE) {
                return Long.MAX_VALUE
            }
            if (rawValue == NEG_INFINITE) {
                return Long.MIN_VALUE
            }
            // Only nanosecond encodings reach here, so the value is divided down to milliseconds.
            val value = rawValue shr 1
            return UnitConversions.convertDurationUnit(
                value,
                if (unitBit == 0) DurationUnit.NANOSECONDS else unit,
                unit
            )
        }
    }

}

private const val NANOS_IN_MILLIS = 1_000_000L
