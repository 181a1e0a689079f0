package persistence;

/**
 * Event store settings: at most limit events are loaded for one request.
 */
public final class IntentHandler {
    /**
     * Stored as given: zero or a negative value is not rejected.
     */
    public final int limit;

    public IntentHandler(int limit) {
        this.limit = limit;
    }
}
