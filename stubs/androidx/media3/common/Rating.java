package androidx.media3.common;

// Stand-in for media3's Rating (androidx.media3:media3-common): the type only.
public abstract class Rating {
}
