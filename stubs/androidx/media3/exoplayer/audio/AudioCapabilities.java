package androidx.media3.exoplayer.audio;

// Stand-in for media3's AudioCapabilities (androidx.media3:media3-exoplayer): the type only.
public class AudioCapabilities {
}
