package androidx.media3.exoplayer.trackselection;

// Stand-in for media3's BaseTrackSelection (androidx.media3:media3-exoplayer): its format order (short name a): by bitrate, highest first.
public class BaseTrackSelection {

    public static int a(androidx.media3.common.Format first, androidx.media3.common.Format second) {
        return Integer.compare(second.bitrate, first.bitrate);
    }
}
