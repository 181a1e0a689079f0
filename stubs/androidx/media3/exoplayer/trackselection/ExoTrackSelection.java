package androidx.media3.exoplayer.trackselection;

// Stand-in for media3's ExoTrackSelection (androidx.media3:media3-exoplayer): the type only.
public interface ExoTrackSelection {
}
