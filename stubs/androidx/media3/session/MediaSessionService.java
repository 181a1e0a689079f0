package androidx.media3.session;

// Stand-in for media3 session's MediaSessionService (androidx.media3:media3-session): its listener type; its short-named calls do nothing: no session service runs here.
public class MediaSessionService {

    public interface Listener {
    }

    public static void d(MediaSessionService p0, MediaSession p1) {}

    public static void e(MediaSessionService p0, MediaSession p1) {}

    public static void a(MediaSessionImpl p0, android.content.Intent p1) {}

    public static void b(MediaSessionService p0, MediaNotification.Provider p1) {}

    public static final class MediaSessionServiceStub {
        public static void j0(MediaSessionServiceStub stub, IMediaController controller, androidx.media3.session.legacy.MediaSessionManager.RemoteUserInfo userInfo, ConnectionRequest request, boolean trusted) {
        }
    }
}
