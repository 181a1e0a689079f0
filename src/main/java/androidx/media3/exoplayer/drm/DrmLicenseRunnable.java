/*
 * Runs one of two deferred DRM tasks: kind 0 acquires a preacquired session reference for the
 * given Format through acquireOnHandler, and any other kind passes the helper and its ResultFuture
 * to handleManagerRelease.
 */
package androidx.media3.exoplayer.drm;

import androidx.media3.common.Format;

import com.google.common.util.concurrent.ResultFuture;

public final class DrmLicenseRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DrmLicenseRunnable(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        if (this.kind != 0) {
            OfflineLicenseHelper.handleManagerRelease((OfflineLicenseHelper) this.target, (ResultFuture) this.argument);
        } else {
            DefaultDrmSessionManager.PreacquiredSessionReference.acquireOnHandler((DefaultDrmSessionManager.PreacquiredSessionReference) this.target, (Format) this.argument);
        }
    }
}
