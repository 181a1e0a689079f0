package androidx.media3.session;

// Stand-in for media3 session's MediaSessionStub (androidx.media3:media3-session): the short-named
// commands that a controller's int argument runs on the session's player, and its task types. Its
// other short-named calls (from remote controllers) do nothing and answer null: no remote controller
// connects here.
public class MediaSessionStub {

    public static void k0(int repeatMode, PlayerWrapper player) {
        player.setRepeatMode(repeatMode);
    }

    /**
     * Through this PlayerWrapper only index 0 seeks, to position 0; media3's seeks any index to
     * its default position.
     */
    public static void C1(int mediaItemIndex, PlayerWrapper player) {
        player.seekToDefaultPosition(mediaItemIndex);
    }

    public static void x0(int volume, PlayerWrapper player) {
        player.setDeviceVolume(volume, 0);
    }

    public static void j1(int mediaItemIndex, PlayerWrapper player) {
        player.seekToDefaultPosition(mediaItemIndex);
        player.play();
    }

    public interface ControllerPlayerTask {
        void run(PlayerWrapper player, MediaSession.ControllerInfo controller);
    }

    public interface MediaItemPlayerTask {
        void run(PlayerWrapper player, MediaSession.ControllerInfo controller, java.util.List mediaItems);
    }

    public interface SessionTask {
        Object run(MediaSessionImpl session, MediaSession.ControllerInfo controller, int seq);
    }

    public static Object E0(java.util.List p0, int p1, long p2, MediaSessionImpl p3, MediaSession.ControllerInfo p4, int p5) { return null; }

    public static void J1(MediaSessionStub p0, int p1, int p2, PlayerWrapper p3) {}

    public static Object M0(MediaSession.ControllerInfo p0, android.os.Bundle p1) { return null; }

    // A controller's seek to an item and a position in it.
    public static void R0(MediaSessionStub stub, int mediaItemIndex, long positionMs, PlayerWrapper player, MediaSession.ControllerInfo controller) {
        player.seekTo(mediaItemIndex, positionMs);
    }

    public static void a1(MediaSessionStub p0, int p1, int p2, PlayerWrapper p3, MediaSession.ControllerInfo p4, java.util.List p5) {}

    public static Object h1(MediaSession.ControllerInfo p0, android.os.Bundle p1) { return null; }

    public static Object i1(MediaSession.ControllerInfo p0, android.os.Bundle p1) { return null; }

    public static Object l0(MediaSession.ControllerInfo p0, android.os.Bundle p1) { return null; }

    public static Object q1(MediaSession.ControllerInfo p0, android.os.Bundle p1) { return null; }

    public static void z0(MediaSessionStub p0, int p1, int p2, PlayerWrapper p3, MediaSession.ControllerInfo p4) {}

    public static Object L1(String p0, int p1, int p2, MediaLibraryService.LibraryParams p3, MediaLibrarySessionImpl p4, MediaSession.ControllerInfo p5, int p6) { return null; }

    public static Object g1(String p0, MediaLibrarySessionImpl p1, MediaSession.ControllerInfo p2, int p3) { return null; }

    public static Object q0(String p0, MediaLibrarySessionImpl p1, MediaSession.ControllerInfo p2, int p3) { return null; }

    public static Object r1(String p0, int p1, int p2, MediaLibraryService.LibraryParams p3, MediaLibrarySessionImpl p4, MediaSession.ControllerInfo p5, int p6) { return null; }

    public static void G1(MediaSessionStub.SessionTask p0, MediaSessionImpl p1, MediaSession.ControllerInfo p2, int p3) {}

    public static Object z1(boolean p0, SessionCommand p1, android.os.Bundle p2, MediaSessionImpl p3, MediaSession.ControllerInfo p4, int p5) { return null; }

    public interface MediaItemsWithStartPositionPlayerTask {
        void run(PlayerWrapper player, MediaSession.MediaItemsWithStartPosition mediaItems);
    }


    public static void u0(MediaSessionImpl p0, MediaSessionStub.MediaItemsWithStartPositionPlayerTask p1, MediaSession.MediaItemsWithStartPosition p2) {}

    public static Object D0(MediaSessionStub.SessionTask p0, MediaSessionStub.MediaItemsWithStartPositionPlayerTask p1, MediaSessionImpl p2, MediaSession.ControllerInfo p3, int p4) { return null; }

    public static Object F0(String p0, androidx.media3.common.Rating p1, MediaSessionImpl p2, MediaSession.ControllerInfo p3, int p4) { return null; }

    public static void K1(MediaSessionStub p0, MediaSession.ControllerInfo p1, PlayerWrapper p2) {}

    public static Object L0(MediaSessionStub.SessionTask p0, MediaSessionStub.MediaItemPlayerTask p1, MediaSessionImpl p2, MediaSession.ControllerInfo p3, int p4) { return null; }

    public static void S0(MediaSessionImpl p0, MediaSession.ControllerInfo p1, int p2, com.google.common.util.concurrent.ListenableFuture p3) {}

    public static void U0(MediaSessionStub p0, android.view.Surface p1, PlayerWrapper p2) {}

    public static void y0(MediaSessionStub p0, androidx.media3.common.TrackSelectionParameters p1, PlayerWrapper p2) {}

    public static void m0(MediaSessionStub p0, IMediaController p1) {}

    public static void m1(MediaSessionStub p0, MediaSession.ControllerInfo p1) {}
}
