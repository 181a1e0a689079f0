package androidx.media3.session.legacy;

// Stand-in for media3 session's MediaSessionManager (androidx.media3:media3-session): its user info type.
public final class MediaSessionManager {

    public static final class RemoteUserInfo {
    }
}
