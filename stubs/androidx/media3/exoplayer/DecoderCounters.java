package androidx.media3.exoplayer;

// Stand-in for media3's DecoderCounters (androidx.media3:media3-exoplayer): the type only.
public class DecoderCounters {
}
