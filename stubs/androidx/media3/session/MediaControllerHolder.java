package androidx.media3.session;

// Stand-in for media3 session's MediaControllerHolder (androidx.media3:media3-session): the holder of a controller future; its short-named calls do nothing.
public class MediaControllerHolder {

    public static void i(MediaControllerHolder p0, MediaController p1) {}
}
