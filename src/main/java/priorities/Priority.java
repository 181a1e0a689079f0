package priorities;

/**
 * The priority of a logged event.
 */
public enum Priority {
    /**
     * Stored in the events table by ordinal, so the order here must not change.
     */
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
