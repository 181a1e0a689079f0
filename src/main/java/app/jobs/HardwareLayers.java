package app.jobs;

/**
 * A task that an event loop runs at its time (nanoseconds).
 */
public abstract class HardwareLayers implements Runnable {
    public final long time;

    public HardwareLayers(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "Delayed[nanos=" + time + ']';
    }
}
