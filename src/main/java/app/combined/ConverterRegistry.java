package app.combined;

/**
 * What a transport backend is created with: the application context and the two clocks.
 */
public final class ConverterRegistry {
    public final Object context;
    public final Object clock;
    public final Object secondClock;

    public ConverterRegistry(Object context, Object clock, Object secondClock) {
        this.context = context;
        this.clock = clock;
        this.secondClock = secondClock;
    }
}
