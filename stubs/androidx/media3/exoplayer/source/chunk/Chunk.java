package androidx.media3.exoplayer.source.chunk;

// Stand-in for media3's Chunk (androidx.media3:media3-exoplayer): the type only.
public class Chunk {
}
