package androidx.media3.session;

// Stand-in for media3 session's ConnectionState (androidx.media3:media3-session): its short-named calls;
// no remote controller, library browser or platform session connects here, so they do nothing and answer null.
public class ConnectionState {

    public static Object a(int p0, android.os.Bundle p1) { return null; }

    public static Object b(int p0, CommandButton p1) { return null; }

    public static Object c(int p0, CommandButton p1) { return null; }

    public static Object d(int p0, android.os.Bundle p1) { return null; }

    public static Object e(int p0, CommandButton p1) { return null; }

    public static Object f(int p0, android.os.Bundle p1) { return null; }

    public static Object g(int p0, CommandButton p1) { return null; }
}
