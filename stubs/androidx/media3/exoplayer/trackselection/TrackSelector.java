package androidx.media3.exoplayer.trackselection;

// Stand-in for media3's TrackSelector (androidx.media3:media3-exoplayer): its invalidation listener type.
public class TrackSelector {

    public interface InvalidationListener {
    }
}
