package capture;

/**
 * Ties one capture engine to its recording session and output segment; generation tells results of
 * the current engine from those of a replaced one.
 */
public final class RecorderHolder {
    public final long generation;
    public final Object segment;
    public final Object session;

    public RecorderHolder(long generation, Object segment, Object session) {
        this.generation = generation;
        this.segment = segment;
        this.session = session;
    }
}
