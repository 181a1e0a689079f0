package androidx.media3.session;

// Stand-in for media3 session's MediaBrowserImplLegacy (androidx.media3:media3-session): its subscribe
// callback's short-named calls; no platform browser connects here, so they do nothing.
public class MediaBrowserImplLegacy {

    public static final class SubscribeCallback {
        public static void a(SubscribeCallback callback, String parentId, java.util.List items, MediaLibraryService.LibraryParams params, MediaBrowser.Listener listener) {
        }

        public static void b(SubscribeCallback callback, String parentId, android.os.Bundle extras, MediaBrowser.Listener listener) {
        }
    }
}
