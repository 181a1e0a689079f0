package androidx.media3.exoplayer.video;

// Stand-in for media3's VideoRendererEventListener (androidx.media3:media3-exoplayer): the dispatcher's short calls; the listener stand-in hears none of them, so each does nothing.
public interface VideoRendererEventListener {

    final class EventDispatcher {
        public static void dispatchDroppedFrames(EventDispatcher dispatcher, int count, long elapsedMs) {}

        public static void dispatchVideoFrameProcessingOffset(EventDispatcher dispatcher, int count, long offsetUs) {}

        public static void dispatchVideoInputFormatChanged(EventDispatcher dispatcher, androidx.media3.common.Format format, androidx.media3.exoplayer.DecoderReuseEvaluation evaluation) {}

        public static void dispatchVideoDecoderReleased(EventDispatcher dispatcher, String decoderName) {}

        public static void dispatchVideoSizeChanged(EventDispatcher dispatcher, androidx.media3.common.VideoSize videoSize) {}

        public static void dispatchVideoCodecError(EventDispatcher dispatcher, Exception error) {}

        public static void dispatchVideoCodecParametersChanged(EventDispatcher dispatcher, androidx.media3.exoplayer.CodecParameters parameters) {}
    }
}
