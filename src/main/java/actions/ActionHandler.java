package actions;

// Frees what the holder keeps (AdAnalytics.release).
public interface ActionHandler {
    /**
     * Holders call this to let go of what they keep. No other method is needed.
     */
    void release();
}
