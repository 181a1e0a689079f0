package androidx.media3.session;

// Stand-in for media3 session's MediaController (androidx.media3:media3-session): its listener type.
public class MediaController {

    public interface Listener {
    }

    public interface ProgressListener {
    }

    public static final class Builder {
        // Hands the built controller to its holder; with no session to connect to, nothing happens.
        public static void a(MediaControllerHolder holder, MediaController controller) {
        }
    }
}
