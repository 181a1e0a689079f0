package androidx.media3.exoplayer.drm;

// Stand-in for media3's DrmSessionManager (androidx.media3:media3-exoplayer): the session reference, of which EMPTY holds nothing.
public interface DrmSessionManager {

    interface DrmSessionReference {
        DrmSessionReference EMPTY = () -> {
        };

        void release();
    }
}
