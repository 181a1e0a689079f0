package androidx.media3.session;

// Stand-in for media3 session's MediaControllerImplLegacy (androidx.media3:media3-session): its
// controller info type and the short-named calls the session pieces make; with no platform session
// here, each does nothing.
public class MediaControllerImplLegacy {

    public static final class ControllerInfo {
    }

    public static final class LegacyPlayerInfo {
    }

    public static void A(MediaControllerImplLegacy.ControllerInfo p0, androidx.media3.common.Player.Listener p1) {}

    public static void B(MediaControllerImplLegacy.ControllerInfo p0, androidx.media3.common.Player.Listener p1) {}

    public static void a(MediaControllerImplLegacy.ControllerInfo p0, androidx.media3.common.Player.Listener p1) {}

    public static void c(MediaControllerImplLegacy p0) {}

    public static void d(MediaControllerImplLegacy.ControllerInfo p0, androidx.media3.common.Player.Listener p1) {}

    public static void f(MediaControllerImplLegacy.ControllerInfo p0, androidx.media3.common.Player.Listener p1) {}

    public static void g(MediaControllerImplLegacy.ControllerInfo p0, androidx.media3.common.Player.Listener p1) {}

    public static void h(MediaControllerImplLegacy p0, MediaControllerImplLegacy.ControllerInfo p1, MediaController.Listener p2) {}

    public static void j(MediaControllerImplLegacy.ControllerInfo p0, androidx.media3.common.Player.Listener p1) {}

    public static void k(MediaControllerImplLegacy.ControllerInfo p0, androidx.media3.common.Player.Listener p1) {}

    public static void m(MediaControllerImplLegacy p0) {}

    public static void n(MediaControllerImplLegacy p0, MediaControllerImplLegacy.ControllerInfo p1, MediaController.Listener p2) {}

    public static void o(MediaControllerImplLegacy.ControllerInfo p0, androidx.media3.common.Player.Listener p1) {}

    public static void p(MediaControllerImplLegacy.ControllerInfo p0, androidx.media3.common.Player.Listener p1) {}

    public static void q(MediaControllerImplLegacy p0, MediaControllerImplLegacy.ControllerInfo p1, MediaController.Listener p2) {}

    public static void t(MediaControllerImplLegacy.ControllerInfo p0, androidx.media3.common.Player.Listener p1) {}

    public static void u(MediaControllerImplLegacy p0, MediaControllerImplLegacy.ControllerInfo p1, MediaController.Listener p2) {}

    public static void w(MediaControllerImplLegacy.ControllerInfo p0, androidx.media3.common.Player.Listener p1) {}

    public static void z(MediaControllerImplLegacy.ControllerInfo p0, androidx.media3.common.Player.Listener p1) {}

    public static final class ControllerCompatCallback {
        // Handles a callback message: there is no platform controller here.
        public static boolean a(ControllerCompatCallback callback, android.os.Message message) {
            return true;
        }

        // A custom command from the platform session: none arrives here.
        public static void b(ControllerCompatCallback callback, String action, android.os.Bundle extras, MediaController.Listener listener) {
        }
    }

    public static void l(MediaControllerImplLegacy.ControllerInfo p0, MediaControllerImplLegacy.ControllerInfo p1, Integer p2, androidx.media3.common.Player.Listener p3) {}

    public static void r(MediaControllerImplLegacy.ControllerInfo p0, Integer p1, androidx.media3.common.Player.Listener p2) {}

    public static void s(MediaControllerImplLegacy p0, MediaControllerImplLegacy.LegacyPlayerInfo p1, MediaController.Listener p2) {}

    public static void e(MediaControllerImplLegacy p0, androidx.media3.session.legacy.MediaSessionCompat.Token p1) {}

    public static void y(MediaControllerImplLegacy p0, MediaControllerImplLegacy.ControllerInfo p1) {}
}
