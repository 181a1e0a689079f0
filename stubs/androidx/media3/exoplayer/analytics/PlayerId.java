package androidx.media3.exoplayer.analytics;

// Stand-in for media3's PlayerId (androidx.media3:media3-exoplayer): the type only.
public class PlayerId {
}
