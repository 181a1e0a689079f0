/*
 * Contract for a clock that returns its current reading as a ValueTimeMark.
 */
package duration;

public interface TimeSource {

    public abstract ValueTimeMark now();
}
