package androidx.media3.exoplayer.video;

import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.common.VideoSize;

// Stand-in for media3's PlaybackVideoGraphWrapper (androidx.media3:media3-exoplayer): its direct
// executor, its listener type and its input sink's short calls to a sink listener. The effect
// module that the default frame processor factory comes from is not in the build.
public final class PlaybackVideoGraphWrapper {

    public static void executeDirectly(Runnable runnable) {
        runnable.run();
    }

    public interface Listener {
    }

    public static final class InputVideoSink {

        public static void notifyError(InputVideoSink sink, VideoSink.Listener listener, VideoFrameProcessingException error) {
        }

        public static void notifyVideoSizeChanged(VideoSink.Listener listener, VideoSize videoSize) {
        }
    }

    public static final class ReflectiveDefaultVideoFrameProcessorFactory {

        public static Object create() {
            throw new IllegalStateException("The media3 effect module is not in the build");
        }
    }
}
