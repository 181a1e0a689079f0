package androidx.media3.exoplayer.audio;

// Stand-in for media3's AudioTrackAudioOutput (androidx.media3:media3-exoplayer): its short-named calls; no routing changes reach it here.
public class AudioTrackAudioOutput {

    public static void b(androidx.media3.common.util.ListenerSet listeners) {
    }

    public static final class OnRoutingChangedListenerApi24 {
        public static void handleDeviceChanged(OnRoutingChangedListenerApi24 listener, android.media.AudioDeviceInfo device) {
        }

        public static void handleRoutingChanged(OnRoutingChangedListenerApi24 listener, android.media.AudioRouting routing) {
        }
    }
}
