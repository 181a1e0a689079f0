/*
 * A one-method interface whose execute returns the work's result.
 */
package synchronization;

/**
 * A piece of work run while the event store is held.
 */
public interface CriticalSection {
    Object execute();
}
