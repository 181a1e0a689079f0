package androidx.media3.session;

// Stand-in for media3 session's LibraryResult (androidx.media3:media3-session): its short-named calls;
// no remote controller, library browser or platform session connects here, so they do nothing and answer null.
public class LibraryResult {

    public static Object a(int p0, android.os.Bundle p1) { return null; }

    public static Object b(int p0, androidx.media3.common.MediaItem p1) { return null; }
}
