package androidx.media3.session;

// Stand-in for media3 session's MediaLibraryServiceLegacyStub (androidx.media3:media3-session): its short-named calls;
// no remote controller, library browser or platform session connects here, so they do nothing and answer null.
public class MediaLibraryServiceLegacyStub {

    public static void c(MediaLibraryServiceLegacyStub p0, MediaSession.ControllerInfo p1, String p2) {}

    public static void e(MediaLibraryServiceLegacyStub p0, MediaSession.ControllerInfo p1, androidx.media3.session.legacy.MediaBrowserServiceCompat.Result p2, android.os.Bundle p3, String p4) {}

    public static void g(MediaLibraryServiceLegacyStub p0, MediaSession.ControllerInfo p1, androidx.media3.session.legacy.MediaBrowserServiceCompat.Result p2, android.os.Bundle p3, String p4) {}

    public static void m(MediaLibraryServiceLegacyStub p0, MediaSession.ControllerInfo p1, androidx.media3.session.legacy.MediaBrowserServiceCompat.Result p2, android.os.Bundle p3, String p4) {}

    public static void o(com.google.common.util.concurrent.ListenableFuture p0, com.google.common.util.concurrent.k0_2 p1, androidx.media3.common.MediaItem p2) {}

    public static final class BrowserLegacyCb {
        public static void a(BrowserLegacyCb callback, java.util.ArrayList results) {
        }
    }

    public static void h(com.google.common.util.concurrent.SettableFuture p0, java.util.ArrayList p1) {}

    public static void j(com.google.common.util.concurrent.SettableFuture p0, com.google.common.util.concurrent.ListenableFuture p1) {}

    public static void f(MediaLibraryServiceLegacyStub p0, java.util.concurrent.atomic.AtomicInteger p1, com8.v1_2 p2, java.util.ArrayList p3, com.google.common.util.concurrent.k0_2 p4) {}

    public static void q(MediaLibraryServiceLegacyStub p0, java.util.concurrent.atomic.AtomicReference p1, MediaSession.ControllerInfo p2, MediaLibraryService.LibraryParams p3, androidx.media3.common.util.ConditionVariable p4) {}
}
