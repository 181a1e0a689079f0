package androidx.media3.session;

// Stand-in for media3 session's AndroidAutoConnectionStateObserver (androidx.media3:media3-session): its short-named state updates do nothing: no car connects here.
public class AndroidAutoConnectionStateObserver {

    public static final class AndroidAutoChangeReceiver {
        public static void a(AndroidAutoConnectionStateObserver observer) {
        }
    }

    public static void a(AndroidAutoConnectionStateObserver p0) {}

    public static void b(AndroidAutoConnectionStateObserver p0) {}
}
