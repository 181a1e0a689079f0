package androidx.media3.session;

// Stand-in for media3 session's MediaControllerStub (androidx.media3:media3-session): the task it runs
// on a controller, and its short-named calls; no remote session talks to a controller here, so they
// do nothing.
public class MediaControllerStub {

    public interface ControllerTask {
        void run(MediaControllerImplBase controller);
    }

    public static void n0(int p0, SessionCommand p1, android.os.Bundle p2, MediaControllerImplBase p3) {}

    public static void z0(PlayerInfo p0, PlayerInfo.BundlingExclusions p1, MediaControllerImplBase p2) {}

    public static void k0(MediaControllerImplBase p0, MediaControllerStub.ControllerTask p1) {}
}
