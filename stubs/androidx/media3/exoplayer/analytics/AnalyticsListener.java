package androidx.media3.exoplayer.analytics;

// Stand-in for media3's AnalyticsListener (androidx.media3:media3-exoplayer): the event time only.
public interface AnalyticsListener {

    final class EventTime {
    }
}
