package androidx.media3.exoplayer.source;

// Stand-in for media3's MediaSource (androidx.media3:media3-exoplayer): the period id type.
public interface MediaSource {

    final class MediaPeriodId {
    }
}
