package reasons;

/**
 * Why an event was dropped.
 */
public enum DropReason {
    /**
     * Stored in log_event_dropped by ordinal, so new values go at the end.
     */
    INVALID_PAYLOD
}
