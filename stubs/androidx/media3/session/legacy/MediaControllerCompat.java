package androidx.media3.session.legacy;

// Stand-in for media3 session's MediaControllerCompat (androidx.media3:media3-session): the type only.
public class MediaControllerCompat {
}
