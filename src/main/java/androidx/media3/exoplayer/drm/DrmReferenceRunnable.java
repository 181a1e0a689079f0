/*
 * Defers a session release: kind 0 calls releaseOnHandler for a preacquired session reference, and
 * any other kind releases a DefaultDrmSession through the reference count listener.
 */
package androidx.media3.exoplayer.drm;

public final class DrmReferenceRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DrmReferenceRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        if (this.kind != 0) {
            DefaultDrmSessionManager.ReferenceCountListenerImpl.releaseSession((DefaultDrmSession) this.target);
        } else {
            DefaultDrmSessionManager.PreacquiredSessionReference.releaseOnHandler((DefaultDrmSessionManager.PreacquiredSessionReference) this.target);
        }
    }
}
