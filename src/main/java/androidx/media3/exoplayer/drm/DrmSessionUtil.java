/*
 * Helpers for DRM session references; no session is ever reported as a placeholder.
 */
package androidx.media3.exoplayer.drm;

public abstract class DrmSessionUtil {
    public static boolean isPlaceholderSession(DrmSession session) {
        return false;
    }

    /**
     * Acquires the new session before releasing the old one, each only when non-null; passing the
     * same session twice skips both calls, so its reference count is left unchanged. For example
     * replaceSession(null, s) only acquires s.
     */
    public static void replaceSession(DrmSession drmSession, DrmSession drmSession2) {
        if (drmSession != drmSession2) {
            if (drmSession2 != null) {
                drmSession2.acquire(null);
            }
            if (drmSession != null) {
                drmSession.release(null);
            }
        }
    }
}
