package androidx.media3.exoplayer;

// Stand-in for media3's Renderer (androidx.media3:media3-exoplayer): the type only.
public interface Renderer {
}
