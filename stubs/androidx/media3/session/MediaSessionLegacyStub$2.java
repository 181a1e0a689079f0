package androidx.media3.session;

// Stand-in for a callback of media3 session's MediaSessionLegacyStub (androidx.media3:media3-session):
// its short-named call; no platform controller connects here, so it does nothing.
public class MediaSessionLegacyStub$2 {

    public static void a(MediaSessionLegacyStub$2 callback, int seq, java.util.List mediaItems, MediaSession.ControllerInfo controller) {
    }
}
