/*
 * Forwards either a key request or an error to each DRM event dispatcher it is handed, with kind
 * deciding how value is read.
 */
package androidx.media3.exoplayer.drm;

import androidx.media3.common.util.Consumer;

public final class DrmKeyRequestConsumer implements Consumer {
    public final int kind;
    /**
     * A KeyRequestInfo when kind is 0 and an Exception for any other kind; a mismatch makes accept
     * throw ClassCastException.
     */
    public final Object value;

    public DrmKeyRequestConsumer(Object obj, int i) {
        this.kind = i;
        this.value = obj;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        DrmSessionEventListener.EventDispatcher eventDispatcher = (DrmSessionEventListener.EventDispatcher) obj;
        if (i == 0) {
            DefaultDrmSession.dispatchKeyRequest((KeyRequestInfo) this.value, eventDispatcher);
        } else {
            DefaultDrmSession.dispatchError((Exception) this.value, eventDispatcher);
        }
    }
}
