package androidx.media3.session;

// Stand-in for the supplier of a session token that media3 session's SessionToken takes (androidx.media3:media3-session): the type only.
public interface SessionTokenSupplier {
}
