package androidx.media3.exoplayer.drm;

// Stand-in for media3's DefaultDrmSession (androidx.media3:media3-exoplayer): the short-named dispatches of its events; with no DRM here they do nothing.
public class DefaultDrmSession {

    public static void dispatchKeyRequest(KeyRequestInfo info, DrmSessionEventListener.EventDispatcher dispatcher) {
    }

    public static void dispatchError(Exception error, DrmSessionEventListener.EventDispatcher dispatcher) {
    }

    public static void dispatchKeysLoaded(DrmSessionEventListener.EventDispatcher dispatcher) {
    }
}
