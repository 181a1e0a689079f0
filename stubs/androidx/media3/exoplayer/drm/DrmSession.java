package androidx.media3.exoplayer.drm;

// Stand-in for media3's DrmSession (androidx.media3:media3-exoplayer): a DRM session's reference counting.
public interface DrmSession {

    void acquire(DrmSessionEventListener.EventDispatcher eventDispatcher);

    void release(DrmSessionEventListener.EventDispatcher eventDispatcher);
}
