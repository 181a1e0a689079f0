package androidx.media3.exoplayer.audio;

// Stand-in for media3's AudioOffloadSupport (androidx.media3:media3-exoplayer): no offload is supported.
public final class AudioOffloadSupport {

    public static final AudioOffloadSupport DEFAULT_UNSUPPORTED = new AudioOffloadSupport();
}
