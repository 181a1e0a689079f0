package androidx.media3.session.legacy;

// Stand-in for media3 session's MediaSessionCompat (androidx.media3:media3-session): its token type.
public class MediaSessionCompat {

    public static final class Token {
    }
}
