package androidx.media3.session;

// Stand-in for media3 session's IMediaSession binder interface (androidx.media3:media3-session): the type only.
public interface IMediaSession {
}
