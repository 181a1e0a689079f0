/*
 * Immutable settings holder for the event store, carrying one integer limit.
 */
package persistence;

/**
 * Event store settings: at most limit events are loaded for one request.
 */
public final class EventStoreConfig {
    public final int limit;

    public EventStoreConfig(int limit) {
        this.limit = limit;
    }
}
