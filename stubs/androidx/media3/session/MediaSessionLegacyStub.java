package androidx.media3.session;

// Stand-in for media3 session's MediaSessionLegacyStub (androidx.media3:media3-session): its short-named calls do nothing: no platform controller connects here.
public class MediaSessionLegacyStub {

    public static void e(MediaSessionLegacyStub p0) {}

    public static void t(MediaSessionLegacyStub p0) {}

    // A command from a platform controller, run for that controller.
    public interface SessionTask {
        void run(MediaSession.ControllerInfo controller);
    }

    public static void C(MediaSessionLegacyStub p0, MediaSession.ControllerInfo p1, int p2) {}

    public static void y(MediaSessionLegacyStub p0, MediaSession.ControllerInfo p1, int p2) {}

    public static void j(MediaSessionLegacyStub p0, SessionCommand p1, android.os.Bundle p2, MediaSession.ControllerInfo p3) {}

    public static void n(MediaSessionLegacyStub p0, SessionCommand p1, android.os.Bundle p2, android.os.ResultReceiver p3, MediaSession.ControllerInfo p4) {}

    public static void E(MediaSessionLegacyStub p0, androidx.media3.session.legacy.MediaDescriptionCompat p1, MediaSession.ControllerInfo p2) {}

    public static void r(MediaSessionLegacyStub p0, androidx.media3.session.legacy.MediaDescriptionCompat p1, int p2, MediaSession.ControllerInfo p3) {}

    public static void s(MediaSessionLegacyStub p0, androidx.media3.common.Rating p1, MediaSession.ControllerInfo p2) {}

    public static void x(MediaSessionLegacyStub p0, CommandButton p1, MediaSession.ControllerInfo p2) {}

    public static void D(MediaSessionLegacyStub.SessionTask p0, MediaSession.ControllerInfo p1) {}

    public static void k(com.google.common.util.concurrent.ListenableFuture p0, android.os.ResultReceiver p1) {}
}
