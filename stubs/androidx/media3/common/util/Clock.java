package androidx.media3.common.util;

// Stand-in for media3's Clock (androidx.media3:media3-common): the type only.
public interface Clock {
}
