/*
 * Builds, once at class load, a table indexed by DurationUnit ordinal that gives each unit a
 * switch case number. For example, SECONDS maps to 4, so a switch on SECONDS takes case 4.
 * NANOSECONDS maps to 6 and MICROSECONDS to 7, so the numbers do not follow unit size.
 */
package duration;

/**
 * Maps {@link TimeUnit} ordinals to switch case indexes.
 */
public abstract class TimeUnitSwitchMap {

    public static final int[] $SwitchMap$duration$TimeUnit;

    static {
        int[] map = new int[DurationUnit.values().length];
        // Each store is guarded by NoSuchFieldError, so a constant missing at run time leaves its
        // slot at 0 instead of failing class initialization.
        try {
            map[DurationUnit.DAYS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[DurationUnit.HOURS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[DurationUnit.MINUTES.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[DurationUnit.SECONDS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[DurationUnit.MILLISECONDS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[DurationUnit.NANOSECONDS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[DurationUnit.MICROSECONDS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$duration$TimeUnit = map;
    }
}
