package encoding;

/**
 * How captured PCM is encoded: kind 1 changes the rate (bitrate is the rate against 16000, so
 * 16000 keeps it), any other kind runs it through a track.
 */
public final class EncoderConfig {
    public final int kind;
    public final int bitrate;
    public final Object track;

    public EncoderConfig(int kind, int bitrate, Object track) {
        this.kind = kind;
        this.bitrate = bitrate;
        this.track = track;
    }
}
