package util;

import duration.DurationUnit;

public final class UnitConversions {

    // value counted in source, counted in target (truncated; saturated at the long range).
    public static long convertDurationUnit(long value, DurationUnit source, DurationUnit target) {
        // TimeUnit.convert truncates toward zero: 1999999 ns gives 1 ms.
        return target.timeUnit.convert(value, source.timeUnit);
    }
}
