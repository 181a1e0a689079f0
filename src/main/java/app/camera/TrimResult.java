package app.camera;

/** What a trim wrote: its start (ms), the bytes written and how the video was written. */
public final class TrimResult {

    /**
     * Immutable: all three values are fixed when the result is built.
     */
    public final long startMs;
    public final long bytesWritten;
    public final String writeMode;

    public TrimResult(long startMs, long bytesWritten, String writeMode) {
        this.startMs = startMs;
        this.bytesWritten = bytesWritten;
        this.writeMode = writeMode;
    }
}
