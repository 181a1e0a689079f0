package androidx.media3.common;

// Stand-in for media3's SimpleBasePlayer (androidx.media3:media3-common): its short-named step after a
// pending operation's future completes (g0); no state updates are pending here, so it does nothing.
public abstract class SimpleBasePlayer {

    public static void g0(SimpleBasePlayer player, com.google.common.util.concurrent.ListenableFuture future) {
    }
}
