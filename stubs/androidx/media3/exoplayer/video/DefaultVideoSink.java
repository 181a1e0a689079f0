package androidx.media3.exoplayer.video;

import androidx.media3.common.VideoSize;

// Stand-in for media3's DefaultVideoSink (androidx.media3:media3-exoplayer): its direct executor and
// its frame renderer's size notice (which finds no listener here).
public final class DefaultVideoSink {

    public static void executeDirectly(Runnable runnable) {
        runnable.run();
    }

    public static final class FrameRendererImpl {

        public static void notifyVideoSizeChanged(FrameRendererImpl renderer, VideoSize videoSize) {
        }
    }
}
