/*
 * Marks a point in time as a nanosecond reading relative to TimeBase.startNanos. Long.MAX_VALUE
 * and Long.MIN_VALUE are infinite readings, and ((reading−1) or 1) equals Long.MAX_VALUE only for
 * those two. elapsedNow and compareTo handle infinite readings before taking a finite difference;
 * equality and hashing use the raw reading.
 */
package duration

import util.SaturatedMath

public class ValueTimeMark(@JvmField public val reading: Long) : Comparable<ValueTimeMark> {

    public fun elapsedNow(): Long {
        val current = System.nanoTime() - TimeBase.startNanos
        // An infinite reading yields the infinity of the opposite sign.
        if (((reading - 1L) or 1L) == Long.MAX_VALUE) {
            val infinity = SaturatedMath.infinityOfSign(reading)
            // Negates the value bits of the infinity and keeps its low unit bit.
            return (-(infinity shr 1) shl 1) + (infinity.toInt() and 1)
        }
        return SaturatedMath.finiteDiff(current, reading, DurationUnit.NANOSECONDS)
    }

    override fun compareTo(other: ValueTimeMark): Int {
        val otherReading = other.reading
        val diff = if (((otherReading - 1L) or 1L) == Long.MAX_VALUE) {
            // Equal infinite readings compare as 0 rather than as an infinite difference.
            if (reading == otherReading) {
                0L
            } else {
                // Negated infinity of the other reading's sign.
                val infinity = SaturatedMath.infinityOfSign(otherReading)
                (-(infinity shr 1) shl 1) + (infinity.toInt() and 1)
            }
        } else if (((reading - 1L) or 1L) == Long.MAX_VALUE) {
            // Only this reading is infinite, so the difference takes its sign.
            SaturatedMath.infinityOfSign(reading)
        } else {
            SaturatedMath.finiteDiff(reading, otherReading, DurationUnit.NANOSECONDS)
        }
        return diff.compareTo(0L)
    }

    override fun equals(other: Any?): Boolean {

        return other is ValueTimeMark && this.reading == other.reading
    }

    override fun hashCode(): Int {
        return this.reading.hashCode()
    }

    override fun toString(): String {
        return "ValueTimeMark(reading=$reading)"
    }


}
