/*
 * Calls one no-argument frame callback on the stored listener when run executes, with kind 0 for a
 * dropped frame, 1 for the first rendered frame and any other value for a frame ready to render.
 */
package androidx.media3.exoplayer.video;

/** Notifies a {@link VideoSink.Listener} of the frame event selected by {@code kind}. */
public final class ListenerNotifierRunnable implements Runnable {

    public final int kind;

    public final VideoSink.Listener listener;

    public ListenerNotifierRunnable(VideoSink.Listener listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.listener.onFrameDropped();
                return;
            case 1:
                this.listener.onFirstFrameRendered();
                return;
            default:
                this.listener.onFrameAvailableForRendering();
                return;
        }
    }
}
