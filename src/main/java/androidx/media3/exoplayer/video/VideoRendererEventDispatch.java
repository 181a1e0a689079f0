/*
 * Holds eleven static methods, each taking a video renderer event listener and that event's data
 * and returning without doing anything. Since no body reads its parameters, any listener or
 * argument, null included, can be passed with no effect, and the class has no state or required
 * call order.
 */
package androidx.media3.exoplayer.video;

import androidx.media3.common.Format;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.CodecParameters;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;

/** Empty default implementations of the {@link VideoRendererEventListener} callbacks. */
public abstract class VideoRendererEventDispatch {
    /**
     * Count comes before elapsed time here, while notifyVideoFrameProcessed takes the long offset
     * first and the int frame count second, so callers must match each signature's order.
     */
    public static void notifyDroppedFrames(VideoRendererEventListener videoRendererEventListener, int count, long elapsed) {
    }

    public static void notifyRenderedFirstFrame(VideoRendererEventListener videoRendererEventListener, Object output, long renderTime) {
    }

    public static void notifyVideoCodecError(VideoRendererEventListener videoRendererEventListener, Exception exception) {
    }

    public static void notifyVideoCodecParametersChanged(VideoRendererEventListener videoRendererEventListener, CodecParameters codecParameters) {
    }

    /**
     * Both the initialization time and its duration are accepted and discarded along with the
     * decoder name.
     */
    public static void notifyVideoDecoderInitialized(VideoRendererEventListener videoRendererEventListener, String decoderName, long initializedTime, long initializationDuration) {
    }

    public static void notifyVideoDecoderReleased(VideoRendererEventListener videoRendererEventListener, String decoderName) {
    }

    public static void notifyVideoDisabled(VideoRendererEventListener videoRendererEventListener, DecoderCounters decoderCounters) {
    }

    public static void notifyVideoEnabled(VideoRendererEventListener videoRendererEventListener, DecoderCounters decoderCounters) {
    }

    public static void notifyVideoFrameProcessed(VideoRendererEventListener videoRendererEventListener, long offset, int frameCount) {
    }

    public static void notifyVideoInputFormatChanged(VideoRendererEventListener videoRendererEventListener, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
    }

    public static void notifyVideoSizeChanged(VideoRendererEventListener videoRendererEventListener, VideoSize videoSize) {
    }
}
