package androidx.media3.session;

// Stand-in for a callback of media3 session's MediaBrowserImplLegacy (androidx.media3:media3-session):
// its short-named call; no platform browser connects here, so it does nothing.
public class MediaBrowserImplLegacy$2 {

    public static void b(MediaBrowserImplLegacy$2 callback, String parentId, java.util.List items, MediaBrowser.Listener listener) {
    }

    public static void a(MediaBrowserImplLegacy$2 p0, String p1, MediaBrowser.Listener p2) {}
}
