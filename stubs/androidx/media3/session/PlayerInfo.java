package androidx.media3.session;

// Stand-in for media3 session's PlayerInfo (androidx.media3:media3-session): the types only.
public final class PlayerInfo {

    public static final class BundlingExclusions {
    }
}
