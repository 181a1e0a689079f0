package androidx.media3.exoplayer.audio;

// Stand-in for media3's AudioSink (androidx.media3:media3-exoplayer): its listener and track config (types only).
public interface AudioSink {

    interface Listener {
    }

    final class AudioTrackConfig {
    }
}
