/*
 * Empty default bodies for the DrmSessionEventListener callbacks, each taking the listener first,
 * then an int index and the media period id of the event.
 */
package androidx.media3.exoplayer.drm;

import androidx.media3.exoplayer.source.MediaSource;

public abstract class DrmSessionEventStubs {
    public static void onDrmKeysLoaded(DrmSessionEventListener listener, int i, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    /**
     * Key request details, like errors and state values further down, are accepted but never
     * inspected.
     */
    public static void onDrmKeysRequested(DrmSessionEventListener listener, int i, MediaSource.MediaPeriodId mediaPeriodId, KeyRequestInfo keyRequestInfo) {
    }

    public static void onDrmKeysRestored(DrmSessionEventListener listener, int i, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    public static void onDrmSessionAcquired(DrmSessionEventListener listener, int i, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    public static void onDrmSessionManagerError(DrmSessionEventListener listener, int i, MediaSource.MediaPeriodId mediaPeriodId, Exception exception) {
    }

    public static void onDrmSessionReleased(DrmSessionEventListener listener, int i, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    /**
     * The new session state is ignored like every other argument.
     */
    public static void onDrmSessionStateChanged(DrmSessionEventListener listener, int i, MediaSource.MediaPeriodId mediaPeriodId, int i2) {
    }
}
