package androidx.media3.session;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.TrackSelectionParameters;

// Stand-in for media3 session's MediaSessionImpl (androidx.media3:media3-session): the task it hands
// each connected controller, and its player listener's short-named calls to a controller. Its other
// short-named calls about connected controllers do nothing: none connects here.
public class MediaSessionImpl {

    public interface RemoteControllerTask {
        void run(MediaSession.ControllerCb controllerCb, int seq);
    }

    public static class PlayerListener {

        public static void e(TrackSelectionParameters parameters, MediaSession.ControllerCb cb, int seq) {
            cb.onTrackSelectionParametersChanged(seq, parameters);
        }

        public static void a(AudioAttributes audioAttributes, MediaSession.ControllerCb cb, int seq) {
            cb.onAudioAttributesChanged(seq, audioAttributes);
        }

        public static void b(int repeatMode, MediaSession.ControllerCb cb, int seq) {
            cb.onRepeatModeChanged(seq, repeatMode);
        }

        public static void u(int playbackState, MediaSession.ControllerCb cb, int seq) {
            cb.onPlaybackStateChanged(seq, playbackState);
        }

        public static void d(int audioSessionId, MediaSession.ControllerCb cb, int seq) {
            cb.onAudioSessionIdChanged(seq, audioSessionId);
        }

        public static void m(androidx.media3.common.Player.PositionInfo oldPosition, androidx.media3.common.Player.PositionInfo newPosition, int reason, MediaSession.ControllerCb cb, int seq) {
            cb.onPositionDiscontinuity(seq, oldPosition, newPosition, reason);
        }
    }

    public static void B(MediaSessionImpl p0, MediaSession.ControllerInfo p1) {}

    public static void H(MediaSessionImpl p0, MediaSession.ControllerInfo p1) {}

    public static void f(MediaSessionImpl p0, MediaSession.ControllerInfo p1) {}

    public static void i(MediaSessionImpl p0, MediaSession.ControllerInfo p1) {}

    public static void j(MediaSessionImpl p0, MediaSession.ControllerInfo p1) {}

    public static void m(MediaSessionImpl p0, MediaSession.ControllerInfo p1) {}

    public static void n(MediaSessionImpl p0, MediaSession.ControllerInfo p1) {}

    public static void q(MediaSessionImpl p0, MediaSession.ControllerInfo p1) {}

    public static void y(MediaSessionImpl p0, MediaSession.ControllerInfo p1) {}

    public static final class MediaPlayPauseKeyHandler {
        // A play/pause key from a controller: no platform key events reach this session, so nothing happens.
        public static void a(MediaPlayPauseKeyHandler handler, MediaSession.ControllerInfo controller, android.view.KeyEvent keyEvent) {
        }
    }

    public static void E(MediaSessionImpl p0, MediaSession.ControllerInfo p1, Runnable p2) {}

    public static void h(PlayerWrapper p0, PlayerWrapper p1, MediaSession.ControllerCb p2, int p3) {}

    public static void I(MediaSessionImpl p0, PlayerWrapper p1) {}

    public static void t(MediaSessionImpl p0, androidx.concurrent.futures.CallbackToFutureAdapter.Completer p1) {}
}
