package androidx.media3.exoplayer.audio;

// Stand-in for media3's AudioRendererEventListener (androidx.media3:media3-exoplayer): the dispatcher's short-named calls; the listener stand-in hears none of them, so each does nothing.
public interface AudioRendererEventListener {

    final class EventDispatcher {
        public static void c(EventDispatcher dispatcher, androidx.media3.exoplayer.DecoderCounters counters) {}

        public static void d(EventDispatcher dispatcher, androidx.media3.exoplayer.DecoderCounters counters) {}

        public static void g(EventDispatcher dispatcher, AudioSink.AudioTrackConfig config) {}

        public static void j(EventDispatcher dispatcher, AudioSink.AudioTrackConfig config) {}

        public static void h(EventDispatcher dispatcher, Exception error) {}

        public static void l(EventDispatcher dispatcher, Exception error) {}

        public static void notifyCodecParametersChanged(EventDispatcher dispatcher, androidx.media3.exoplayer.CodecParameters parameters) {}

        public static void notifyDecoderReleased(EventDispatcher dispatcher, String decoderName) {}
    }
}
