package androidx.media3.session;

// Stand-in for media3 session's MediaNotificationManager (androidx.media3:media3-session): its
// short-named calls; no media notification is posted here, so each does nothing.
public class MediaNotificationManager {

    public static void a(MediaNotificationManager p0, int p1, MediaSession p2, MediaNotification p3) {}

    public static Object e(MediaNotificationManager p0, MediaSession p1, boolean p2, androidx.concurrent.futures.CallbackToFutureAdapter.Completer p3) { return null; }

    public static void d(MediaNotificationManager p0, int p1, MediaSession p2, MediaNotification p3) {}

    public static void b(MediaNotificationManager p0, MediaSession p1, MediaNotification p2, boolean p3, androidx.concurrent.futures.CallbackToFutureAdapter.Completer p4) {}

    public static void f(MediaNotificationManager p0, MediaSession p1, String p2, android.os.Bundle p3, MediaController p4) {}
}
