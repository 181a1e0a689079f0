package androidx.media3.exoplayer.drm;

// Stand-in for media3's KeyRequestInfo (androidx.media3:media3-exoplayer): the type only.
public class KeyRequestInfo {
}
