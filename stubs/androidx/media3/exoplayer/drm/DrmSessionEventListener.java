package androidx.media3.exoplayer.drm;

// Stand-in for media3's DrmSessionEventListener (androidx.media3:media3-exoplayer): its event dispatcher; DRM is a device service that this build does not have, so no key event is ever dispatched and these calls do nothing.
public interface DrmSessionEventListener {

    final class EventDispatcher {
        public void drmKeysRemoved() {
        }

        public void drmKeysRestored() {
        }

        public static void notifyKeysLoaded(EventDispatcher dispatcher, DrmSessionEventListener listener) {
        }

        public static void notifyKeysRemoved(EventDispatcher dispatcher, DrmSessionEventListener listener) {
        }

        public static void notifyKeysRestored(EventDispatcher dispatcher, DrmSessionEventListener listener) {
        }
    }
}
