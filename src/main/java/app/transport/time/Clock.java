/*
 * Declares one method that returns the current time as a millisecond count.
 */
package app.transport.time;

/**
 * Millisecond time source; BackendRegistry hands two of these to each new backend.
 */
public interface Clock {
    long getTimeMillis();
}
