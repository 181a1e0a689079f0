package duration;

/**
 * Maps {@link TimeUnit} ordinals to switch case indexes.
 */
public abstract class TimeUnitSwitchMap {

    public static final int[] $SwitchMap$duration$TimeUnit;

    static {
        // Sized by the current enum constant count. Any ordinal not set below stays 0, which
        // matches no case.
        int[] map = new int[TimeUnit.values().length];
        try {
            // Each entry is guarded on its own, so a constant missing at run time leaves only its
            // own slot at 0.
            map[TimeUnit.DAYS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[TimeUnit.HOURS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[TimeUnit.MINUTES.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[TimeUnit.SECONDS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[TimeUnit.MILLISECONDS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[TimeUnit.NANOSECONDS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[TimeUnit.MICROSECONDS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$duration$TimeUnit = map;
    }
}
