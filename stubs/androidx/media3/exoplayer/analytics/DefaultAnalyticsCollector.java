package androidx.media3.exoplayer.analytics;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.drm.KeyRequestInfo;

import java.util.List;

// Stand-in for media3's DefaultAnalyticsCollector (androidx.media3:media3-exoplayer): the listener calls of its
// events. The AnalyticsListener stand-in hears none of them, so each call does nothing.
public class DefaultAnalyticsCollector {

    public static void j0(AnalyticsListener.EventTime eventTime, CueGroup value, AnalyticsListener listener) {
    }

    public static void p(AnalyticsListener.EventTime eventTime, VideoSize value, AnalyticsListener listener) {
    }

    public static void z(AnalyticsListener.EventTime eventTime, DeviceInfo value, AnalyticsListener listener) {
    }

    public static void L(AnalyticsListener.EventTime eventTime, List value, AnalyticsListener listener) {
    }

    public static void e0(AnalyticsListener.EventTime eventTime, KeyRequestInfo value, AnalyticsListener listener) {
    }

    public static void w(AnalyticsListener.EventTime eventTime, Tracks value, AnalyticsListener listener) {
    }

    public static void D(AnalyticsListener.EventTime eventTime, Metadata value, AnalyticsListener listener) {
    }

    public static void g(AnalyticsListener.EventTime eventTime, AudioAttributes value, AnalyticsListener listener) {
    }

    public static void c0(AnalyticsListener.EventTime eventTime, Player.Commands value, AnalyticsListener listener) {
    }

    public static void a(AnalyticsListener.EventTime eventTime, TrackSelectionParameters value, AnalyticsListener listener) {
    }

    public static void H(AnalyticsListener.EventTime eventTime, PlaybackParameters value, AnalyticsListener listener) {
    }

    public static void A(DefaultAnalyticsCollector collector, Player player, AnalyticsListener listener, FlagSet flags) {
    }
}
