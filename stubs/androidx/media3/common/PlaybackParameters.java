package androidx.media3.common;

// Stand-in for media3's PlaybackParameters (androidx.media3:media3-common): the type only.
public class PlaybackParameters {
}
