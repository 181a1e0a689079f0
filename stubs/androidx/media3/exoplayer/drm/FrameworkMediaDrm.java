package androidx.media3.exoplayer.drm;

// Stand-in for media3's FrameworkMediaDrm (androidx.media3:media3-exoplayer): the platform DRM is a device service this build does not have: no scheme is supported.
public class FrameworkMediaDrm {

    /**
     * Always throws, whatever the UUID; media3 returns an instance when the device supports the
     * scheme.
     */
    public static ExoMediaDrm createInstance(java.util.UUID uuid) {
        throw new UnsupportedOperationException("No DRM scheme is supported: " + uuid);
    }
}
