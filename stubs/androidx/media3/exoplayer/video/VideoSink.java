package androidx.media3.exoplayer.video;

// Stand-in for media3's VideoSink (androidx.media3:media3-exoplayer): the listener of its frames.
public interface VideoSink {

    interface Listener {
        void onFrameDropped();

        void onFirstFrameRendered();

        void onFrameAvailableForRendering();
    }
}
