package androidx.media3.common.util;

// Stand-in for media3's Consumer (androidx.media3:media3-common): takes one value.
public interface Consumer<T> {
    void accept(T value);
}
