package androidx.media3.session;

// Stand-in for media3 session's ConnectedControllersManager (androidx.media3:media3-session): its
// short-named call does nothing; no controller connects here (calls that the program makes do nothing).
public class ConnectedControllersManager {

    public static void d(MediaSessionImpl p0, MediaSession.ControllerInfo p1) {}

    public static final class AsyncCommand {
    }

    public static final class ConnectedControllerRecord {
    }

    public static void b(ConnectedControllersManager manager, AsyncCommand command, java.util.concurrent.atomic.AtomicBoolean done, ConnectedControllerRecord record, java.util.concurrent.atomic.AtomicBoolean pending) {
    }
}
