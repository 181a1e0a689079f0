package androidx.media3.exoplayer.source;

// Stand-in for media3's TrackGroupArray (androidx.media3:media3-exoplayer): its bundle form (it holds no groups here).
public final class TrackGroupArray {

    public android.os.Bundle toBundle() {
        return new android.os.Bundle();
    }

    /**
     * Ignores the bundle and gives an empty array; media3 restores the groups stored in it.
     */
    public static TrackGroupArray fromBundle(android.os.Bundle bundle) {
        return new TrackGroupArray();
    }
}
