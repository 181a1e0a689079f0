package upload;

/**
 * The uploader's view of the event store: helper opens its database, sink records drops.
 */
public final class EventStore {
    public final Object helper;
    public final Object sink;

    /**
     * Both are held as Object and stored without checks.
     */
    public EventStore(Object helper, Object sink) {
        this.helper = helper;
        this.sink = sink;
    }
}
