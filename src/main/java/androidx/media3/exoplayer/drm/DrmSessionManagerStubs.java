/*
 * Default DrmSessionManager behaviour: preparing and releasing do nothing, and acquiring returns
 * the shared empty reference.
 */
package androidx.media3.exoplayer.drm;

import androidx.media3.common.Format;

public abstract class DrmSessionManagerStubs {
    /**
     * Format and dispatcher are ignored; every call returns the same EMPTY reference.
     */
    public static DrmSessionManager.DrmSessionReference acquireSession(DrmSessionManager manager, DrmSessionEventListener.EventDispatcher eventDispatcher, Format format) {
        return DrmSessionManager.DrmSessionReference.EMPTY;
    }

    public static void prepare(DrmSessionManager manager) {
    }

    public static void release(DrmSessionManager manager) {
    }
}
