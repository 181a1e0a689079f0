package androidx.media3.session;

// Stand-in for media3 session's MediaLibrarySessionImpl (androidx.media3:media3-session): a library
// session; its short-named calls do nothing and answer null: no library browser connects here.
public class MediaLibrarySessionImpl extends MediaSessionImpl {

    public static void P(MediaLibrarySessionImpl p0, com.google.common.util.concurrent.ListenableFuture p1, MediaSession.ControllerInfo p2) {}

    public static void Q(MediaLibrarySessionImpl p0, com.google.common.util.concurrent.ListenableFuture p1, MediaSession.ControllerInfo p2, int p3) {}

    public static Object R(MediaLibraryService.LibraryParams p0, Throwable p1) { return null; }

    public static Object S(MediaLibraryService.LibraryParams p0, MediaSession.MediaItemsWithStartPosition p1) { return null; }

    public static void T(MediaLibrarySessionImpl p0, com.google.common.util.concurrent.ListenableFuture p1, MediaSession.ControllerInfo p2, int p3) {}

    public static void V(MediaLibrarySessionImpl p0, com.google.common.util.concurrent.ListenableFuture p1, MediaSession.ControllerInfo p2) {}

    public static void U(MediaLibrarySessionImpl p0, MediaSession.ControllerInfo p1, String p2) {}
}
