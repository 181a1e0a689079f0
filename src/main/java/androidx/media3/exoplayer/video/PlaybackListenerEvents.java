/*
 * Gathers static methods that take a listener plus event data and do nothing, so calling one is a
 * no-op for any listener, null included, since none of them reads its arguments.
 */
package androidx.media3.exoplayer.video;

import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.common.VideoSize;

/** Empty default implementations of the {@link PlaybackVideoGraphWrapper.Listener} callbacks. */
public abstract class PlaybackListenerEvents {
    /**
     * The timestamp is ignored and the listener is never called.
     */
    public static void notifyVideoFrameTimestamp(PlaybackVideoGraphWrapper.Listener listener, long timestamp) {
    }

    public static void notifyError(PlaybackVideoGraphWrapper.Listener listener, VideoFrameProcessingException videoFrameProcessingException) {
    }

    public static void notifyFinished(PlaybackVideoGraphWrapper.Listener listener) {
    }

    public static void notifyReady(PlaybackVideoGraphWrapper.Listener listener) {
    }

    public static void notifyStarted(PlaybackVideoGraphWrapper.Listener listener) {
    }

    public static void notifyVideoSizeChanged(PlaybackVideoGraphWrapper.Listener listener, VideoSize videoSize) {
    }
}
