package androidx.media3.session;

// Stand-in for a callback of media3 session's MediaSessionImpl (androidx.media3:media3-session): its
// short-named call; no controller's media items arrive here, so it does nothing.
public class MediaSessionImpl$1 {

    public static void a(MediaSessionImpl$1 callback, MediaSession.MediaItemsWithStartPosition items, boolean flag, MediaSession.ControllerInfo controller, androidx.media3.common.Player.Commands commands) {
    }
}
