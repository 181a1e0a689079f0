package androidx.media3.session.legacy;

// Stand-in for media3 session's MediaBrowserServiceCompat (androidx.media3:media3-session): its result type.
public abstract class MediaBrowserServiceCompat {

    public static class Result<T> {
    }
}
