/*
 * The run time is fixed at construction; toString prints it, so a time of 500 gives
 * "Delayed[nanos=500]".
 */
package app.jobs;

/**
 * A task that an event loop runs at its time (nanoseconds).
 */
public abstract class TimedTask implements Runnable {
    public final long time;

    public TimedTask(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "Delayed[nanos=" + time + ']';
    }
}
