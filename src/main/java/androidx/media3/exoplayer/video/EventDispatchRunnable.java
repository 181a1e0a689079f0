/*
 * Packs one event call into a Runnable: a target, a single argument and a kind code chosen by the
 * caller. run switches on kind, casts target and argument to the types that case expects and
 * passes them to a static notify or dispatch method; nothing is checked at construction, so a
 * mismatched pair only fails when run executes.
 */
package androidx.media3.exoplayer.video;

import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.CodecParameters;

/** Runs one of several event callbacks, selected by {@code kind}, with a target and an argument. */
public final class EventDispatchRunnable implements Runnable {

    public final Object target;

    public final Object argument;

    public final int kind;

    public EventDispatchRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Kinds 0 to 4 have their own case and every other value, negative ones included, takes
        // the default, so kind 2 with a dispatcher and a decoder name String calls
        // dispatchVideoDecoderReleased.
        switch (this.kind) {
            case 0:
                DefaultVideoSink.FrameRendererImpl.notifyVideoSizeChanged((DefaultVideoSink.FrameRendererImpl) this.target, (VideoSize) this.argument);
                return;
            case 1:
                PlaybackVideoGraphWrapper.InputVideoSink.notifyVideoSizeChanged((VideoSink.Listener) this.target, (VideoSize) this.argument);
                return;
            case 2:
                VideoRendererEventListener.EventDispatcher.dispatchVideoDecoderReleased((VideoRendererEventListener.EventDispatcher) this.target, (String) this.argument);
                return;
            case 3:
                VideoRendererEventListener.EventDispatcher.dispatchVideoSizeChanged((VideoRendererEventListener.EventDispatcher) this.target,
                        (VideoSize) this.argument);
                return;
            case 4:
                VideoRendererEventListener.EventDispatcher.dispatchVideoCodecError((VideoRendererEventListener.EventDispatcher) this.target,
                        (Exception) this.argument);
                return;
            default:
                VideoRendererEventListener.EventDispatcher.dispatchVideoCodecParametersChanged((VideoRendererEventListener.EventDispatcher) this.target,
                        (CodecParameters) this.argument);
                return;
        }
    }
}
