package androidx.media3.common.util;

// Stand-in for media3's NetworkTypeObserver (androidx.media3:media3-common): its short-named updates; no network type change reaches it here.
public final class NetworkTypeObserver {

    public static void a(NetworkTypeObserver observer, android.content.Context context) {
    }

    public static final class Receiver {
        public static void a(Receiver receiver, android.content.Context context) {
        }
    }
}
