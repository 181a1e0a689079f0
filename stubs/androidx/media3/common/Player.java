package androidx.media3.common;

// Stand-in for media3's Player (androidx.media3:media3-common): the type only.
public interface Player {

    final class Commands {
    }
}
