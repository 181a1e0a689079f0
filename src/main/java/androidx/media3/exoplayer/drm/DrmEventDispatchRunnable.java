/*
 * Defers delivery of one DRM key event to a single listener through the dispatcher's static notify
 * helpers, so the call runs on whatever thread executes the Runnable.
 */
package androidx.media3.exoplayer.drm;

public final class DrmEventDispatchRunnable implements Runnable {
    public final int kind;
    public final DrmSessionEventListener.EventDispatcher dispatcher;
    public final DrmSessionEventListener listener;

    public DrmEventDispatchRunnable(DrmSessionEventListener.EventDispatcher eventDispatcher, DrmSessionEventListener drmSessionEventListener, int i) {
        this.kind = i;
        this.dispatcher = eventDispatcher;
        this.listener = drmSessionEventListener;
    }

    @Override
    public final void run() {
        // Kind 0 reports keys loaded, 1 keys removed, and every other value keys restored.
        switch (this.kind) {
            case 0:
                DrmSessionEventListener.EventDispatcher.notifyKeysLoaded(this.dispatcher, this.listener);
                return;
            case 1:
                DrmSessionEventListener.EventDispatcher.notifyKeysRemoved(this.dispatcher, this.listener);
                return;
            default:
                DrmSessionEventListener.EventDispatcher.notifyKeysRestored(this.dispatcher, this.listener);
                return;
        }
    }
}
