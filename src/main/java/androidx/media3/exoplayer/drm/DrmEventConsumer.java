/*
 * One object serving three interfaces. As a Consumer it forwards a keys loaded, removed or
 * restored event to the dispatcher it is given, choosing by kind: 0 for loaded, 1 for removed,
 * anything else for restored. As a session reference its release calls an empty reset, and as a
 * media DRM provider it creates a FrameworkMediaDrm for the requested scheme UUID whatever the
 * kind.
 */
package androidx.media3.exoplayer.drm;

import androidx.media3.common.util.Consumer;

import java.util.UUID;

public final class DrmEventConsumer implements Consumer, DrmSessionManager.DrmSessionReference, ExoMediaDrm.Provider {
    public final int kind;

    public DrmEventConsumer(int i) {
        this.kind = i;
    }

    @Override
    public void accept(Object obj) {
        int i = this.kind;
        DrmSessionEventListener.EventDispatcher eventDispatcher = (DrmSessionEventListener.EventDispatcher) obj;
        if (i == 0) {
            DefaultDrmSession.dispatchKeysLoaded(eventDispatcher);
        } else if (i == 1) {
            eventDispatcher.drmKeysRemoved();
        } else {
            eventDispatcher.drmKeysRestored();
        }
    }

    @Override
    public void release() {
        DrmNoOpHelper.reset();
    }

    @Override
    public ExoMediaDrm acquireExoMediaDrm(UUID uuid) {
        return FrameworkMediaDrm.createInstance(uuid);
    }
}
