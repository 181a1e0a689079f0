/*
 * Defers one of two frame-count-and-time callbacks on an event dispatcher until run is called, for
 * example by an executor. The constructor picked by argument order fixes kind, and run switches on
 * kind to choose the static dispatch method; all fields are final, so one instance always makes
 * the same call.
 */
package androidx.media3.exoplayer.video;

/** Dispatches a frame count and a time value; {@code kind} selects the callback. */
public final class DroppedFramesRunnable implements Runnable {

    public final int kind;

    public final VideoRendererEventListener.EventDispatcher dispatcher;

    public final int frameCount;

    public final long time;

    /**
     * Frame count before time selects kind 0, so new DroppedFramesRunnable(d, 5, 120L) later calls
     * dispatchDroppedFrames(d, 5, 120).
     */
    public DroppedFramesRunnable(VideoRendererEventListener.EventDispatcher dispatcher, int frameCount, long time) {
        this.kind = 0;
        this.dispatcher = dispatcher;
        this.frameCount = frameCount;
        this.time = time;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    int frameCount = this.frameCount;
                    long time = this.time;
                    VideoRendererEventListener.EventDispatcher.dispatchDroppedFrames(dispatcher, frameCount, time);
                    return;
                }
            default:
                {
                    long time = this.time;
                    int frameCount = this.frameCount;
                    VideoRendererEventListener.EventDispatcher.dispatchVideoFrameProcessingOffset(dispatcher, frameCount, time);
                    return;
                }
        }
    }

    /**
     * Time before frame count selects kind 1, whose run passes the same two values to
     * dispatchVideoFrameProcessingOffset.
     */
    public DroppedFramesRunnable(VideoRendererEventListener.EventDispatcher dispatcher, long time, int frameCount) {
        this.kind = 1;
        this.dispatcher = dispatcher;
        this.time = time;
        this.frameCount = frameCount;
    }
}
