package androidx.media3.session;

// Stand-in for media3 session's MediaBrowserImplBase (androidx.media3:media3-session): its short-named listener calls do nothing: no library connects here.
public class MediaBrowserImplBase {

    public static void A1(MediaBrowserImplBase p0, String p1, int p2, MediaLibraryService.LibraryParams p3, MediaBrowser.Listener p4) {}

    public static void z1(MediaBrowserImplBase p0, String p1, int p2, MediaLibraryService.LibraryParams p3, MediaBrowser.Listener p4) {}
}
