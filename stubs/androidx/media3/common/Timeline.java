package androidx.media3.common;

// Stand-in for media3's Timeline (androidx.media3:media3-common): the type only.
public class Timeline {
}
