package androidx.media3.exoplayer.drm;

// Stand-in for media3's DefaultDrmSessionManager (androidx.media3:media3-exoplayer): its session references' handler steps; with no DRM here they do nothing.
public class DefaultDrmSessionManager {

    public static final class ReferenceCountListenerImpl {
        public static void releaseSession(DefaultDrmSession session) {
        }
    }

    public static final class PreacquiredSessionReference {
        public static void releaseOnHandler(PreacquiredSessionReference reference) {
        }

        public static void acquireOnHandler(PreacquiredSessionReference reference, androidx.media3.common.Format format) {
        }
    }
}
