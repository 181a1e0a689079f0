package androidx.media3.session.legacy;

// Stand-in for media3 session's MediaDescriptionCompat (androidx.media3:media3-session): the type only.
public final class MediaDescriptionCompat {
}
