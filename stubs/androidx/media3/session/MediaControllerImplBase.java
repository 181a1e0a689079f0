package androidx.media3.session;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;

// Stand-in for media3 session's MediaControllerImplBase (androidx.media3:media3-session): the
// short-named calls that hand a session's change to the controller's player listeners. Its other
// short-named calls (commands sent to a remote session, controller listener calls) do nothing: there
// is no remote session here.
public class MediaControllerImplBase {

    public static void i0(TrackSelectionParameters parameters, Player.Listener listener) {
        listener.onTrackSelectionParametersChanged(parameters);
    }

    public static void d0(AudioAttributes audioAttributes, Player.Listener listener) {
        listener.onAudioAttributesChanged(audioAttributes);
    }

    public static void h1(int repeatMode, Player.Listener listener) {
        listener.onRepeatModeChanged(repeatMode);
    }

    public static void j(androidx.media3.common.MediaItem mediaItem, Integer reason, Player.Listener listener) {
        listener.onMediaItemTransition(mediaItem, reason);
    }

    // A call to the session over its binder, with the call's sequence number.
    public interface RemoteSessionTask {
        void run(IMediaSession iMediaSession, int seq);
    }

    public static Object B(MediaControllerImplBase p0, androidx.media3.common.MediaItem p1) { return null; }

    public static Object E0(MediaControllerImplBase p0, androidx.media3.common.MediaItem p1) { return null; }

    public static void G(MediaControllerImplBase p0, boolean p1, boolean p2, int p3, MediaController.Listener p4) {}

    public static void G0(MediaControllerImplBase p0, int p1, long p2, IMediaSession p3, int p4) {}

    public static void H0(MediaControllerImplBase p0, int p1, int p2, IMediaSession p3, int p4) {}

    public static void M0(MediaControllerImplBase p0, int p1, int p2, IMediaSession p3, int p4) {}

    public static void Q(MediaControllerImplBase p0, int p1, androidx.media3.common.MediaItem p2, IMediaSession p3, int p4) {}

    public static Object V(MediaControllerImplBase p0, androidx.media3.common.MediaItem p1) { return null; }

    public static void W(MediaControllerImplBase p0) {}

    public static void Z(MediaControllerImplBase p0) {}

    public static void b0(MediaControllerImplBase p0, int p1, int p2, IMediaSession p3, int p4) {}

    public static Object c1(MediaControllerImplBase p0, androidx.media3.common.MediaItem p1) { return null; }

    public static void h(MediaControllerImplBase p0, boolean p1, boolean p2, int p3, MediaController.Listener p4) {}

    public static Object k(MediaControllerImplBase p0, androidx.media3.common.MediaItem p1) { return null; }

    public static void o(MediaControllerImplBase p0, java.util.List p1, IMediaSession p2, int p3) {}

    public static void p(MediaControllerImplBase p0, int p1, androidx.media3.common.MediaItem p2, IMediaSession p3, int p4) {}

    public static void q1(MediaControllerImplBase p0, java.util.List p1, IMediaSession p2, int p3) {}

    public static Object r(MediaControllerImplBase p0, androidx.media3.common.MediaItem p1) { return null; }

    public static final class SurfaceCallback {
        public static void a(SurfaceCallback callback, int width, int height, IMediaSession session, int seq) {
        }

        public static void b(SurfaceCallback callback, int width, int height, IMediaSession session, int seq) {
        }
    }

    public static final class FlushCommandQueueHandler {
        // Handles a flush message: there is no command queue to flush here.
        public static boolean a(FlushCommandQueueHandler handler, android.os.Message message) {
            return true;
        }
    }

    public static void U(MediaControllerImplBase p0, androidx.media3.common.MediaItem p1, boolean p2, IMediaSession p3, int p4) {}

    public static void Y(MediaControllerImplBase p0, androidx.media3.common.AudioAttributes p1, boolean p2, IMediaSession p3, int p4) {}

    public static void z(MediaControllerImplBase p0, java.util.List p1, boolean p2, IMediaSession p3, int p4) {}

    public static void L0(MediaControllerImplBase p0, String p1, androidx.media3.common.Rating p2, IMediaSession p3, int p4) {}

    public static void w0(MediaControllerImplBase p0, SessionCommand p1, android.os.Bundle p2, IMediaSession p3, int p4) {}

    public static void z0(MediaControllerImplBase p0, MediaController.ProgressListener p1, SessionCommand p2, android.os.Bundle p3, IMediaSession p4, int p5) {}

    public static void O0(MediaControllerImplBase p0, android.view.Surface p1, IMediaSession p2, int p3) {}

    public static void Q0(MediaControllerImplBase p0, androidx.media3.common.MediaMetadata p1, IMediaSession p2, int p3) {}

    public static void U0(MediaControllerImplBase p0, androidx.media3.common.Rating p1, IMediaSession p2, int p3) {}

    public static void d1(MediaControllerImplBase p0, SessionError p1, MediaController.Listener p2) {}

    public static void k0(MediaControllerImplBase p0, android.app.PendingIntent p1, MediaController.Listener p2) {}

    public static void n0(MediaControllerImplBase p0, androidx.media3.common.TrackSelectionParameters p1, IMediaSession p2, int p3) {}

    public static void p1(MediaControllerImplBase p0, androidx.media3.common.PlaybackParameters p1, IMediaSession p2, int p3) {}

    public static void v1(MediaControllerImplBase p0, SessionCommands p1, MediaController.Listener p2) {}

    public static void w(MediaControllerImplBase p0, int p1, java.util.List p2, IMediaSession p3, int p4) {}
}
