/*
 * Holds a target, two arguments and a kind code, and on run forwards them to one of two static
 * callbacks after casting each to the type that callback takes. A wrong type surfaces as a
 * ClassCastException from run, not from the constructor.
 */
package androidx.media3.exoplayer.video;

import androidx.media3.common.Format;
import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.exoplayer.DecoderReuseEvaluation;

/** Runs one of two event callbacks, selected by {@code kind}, with a target and two arguments. */
public final class ListenerDispatchRunnable implements Runnable {

    public final int kind;

    public final Object secondArgument;

    public final Object target;

    public final Object firstArgument;

    public ListenerDispatchRunnable(Object target, Object firstArgument, Object secondArgument, int kind) {
        this.kind = kind;
        this.target = target;
        this.firstArgument = firstArgument;
        this.secondArgument = secondArgument;
    }

    @Override
    public final void run() {
        // Only kind 0 reports a frame-processing error through the input sink; any other kind,
        // such as 1, reports an input format change with its reuse evaluation.
        switch (this.kind) {
            case 0:
                PlaybackVideoGraphWrapper.InputVideoSink.notifyError((PlaybackVideoGraphWrapper.InputVideoSink) this.target,
                        (VideoSink.Listener) this.firstArgument, (VideoFrameProcessingException) this.secondArgument);
                return;
            default:
                VideoRendererEventListener.EventDispatcher.dispatchVideoInputFormatChanged((VideoRendererEventListener.EventDispatcher) this.target, (Format) this.firstArgument,
                        (DecoderReuseEvaluation) this.secondArgument);
                return;
        }
    }
}
