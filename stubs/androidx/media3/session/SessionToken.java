package androidx.media3.session;

// Stand-in for media3 session's SessionToken (androidx.media3:media3-session): its short-named calls;
// no remote controller, library browser or platform session connects here, so they do nothing and answer null.
public class SessionToken {

    public static Object b(android.content.Context p0, String p1, androidx.media3.session.legacy.MediaSessionCompat.Token p2, androidx.media3.session.legacy.MediaControllerCompat p3) { return null; }

    public static Object c(android.os.Handler p0, SessionTokenSupplier p1, androidx.media3.session.legacy.MediaControllerCompat p2, androidx.media3.session.legacy.MediaSessionCompat.Token p3, androidx.concurrent.futures.CallbackToFutureAdapter.Completer p4) { return null; }

    public static void a(androidx.concurrent.futures.CallbackToFutureAdapter.Completer p0, AsyncValueHolder.ValueSupplier p1) {}
}
