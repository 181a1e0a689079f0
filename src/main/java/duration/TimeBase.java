/*
 * Takes System.nanoTime once at class initialization as the shared origin for elapsed-time
 * readings.
 */
package duration;

public abstract class TimeBase implements TimeSource {

    public static final int zeroValue;
    public static final long startNanos;

    static {
        zeroValue = 0;
        startNanos = System.nanoTime();
    }
}
