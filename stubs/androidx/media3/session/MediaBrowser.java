package androidx.media3.session;

// Stand-in for media3 session's MediaBrowser (androidx.media3:media3-session): its listener type.
public class MediaBrowser {

    public interface Listener {
    }

    public static final class Builder {
        // Hands the built browser to its holder; with no library to connect to, nothing happens.
        public static void a(MediaControllerHolder holder, MediaBrowser browser) {
        }
    }

    // Runs a listener call on the browser's listener.
    public static void b(androidx.media3.common.util.Consumer call, Listener listener) {
        call.accept(listener);
    }
}
