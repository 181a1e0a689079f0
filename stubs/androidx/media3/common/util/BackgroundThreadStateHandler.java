package androidx.media3.common.util;

// Stand-in for media3's BackgroundThreadStateHandler (androidx.media3:media3-common): its short-named state update (a), which has no state to update here.
public final class BackgroundThreadStateHandler {

    public static void a(BackgroundThreadStateHandler handler, java.util.function.Function update) {
    }
}
