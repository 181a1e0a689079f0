package androidx.media3.session;

// Stand-in for media3 session's SessionError (androidx.media3:media3-session): the type only.
public final class SessionError {
}
