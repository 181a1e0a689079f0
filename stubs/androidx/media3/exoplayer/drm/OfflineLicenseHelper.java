package androidx.media3.exoplayer.drm;

// Stand-in for media3's OfflineLicenseHelper (androidx.media3:media3-exoplayer): its license steps; with no DRM here each fails the future.
public class OfflineLicenseHelper {

    public static void handleManagerRelease(OfflineLicenseHelper helper, com.google.common.util.concurrent.ResultFuture future) {
        future.setException(new UnsupportedOperationException("No DRM"));
    }

    public static void handleQuery(DrmSession session, OfflineLicenseHelper helper, com.google.common.util.concurrent.ResultFuture future) {
        future.setException(new UnsupportedOperationException("No DRM"));
    }

    public static void handleDownload(DrmSession session, OfflineLicenseHelper helper, com.google.common.util.concurrent.ResultFuture future) {
        future.setException(new UnsupportedOperationException("No DRM"));
    }

    public static void handleRelease(DrmSession session, OfflineLicenseHelper helper, com.google.common.util.concurrent.ResultFuture future) {
        future.setException(new UnsupportedOperationException("No DRM"));
    }
}
