/*
 * Defers one offline license operation on a DRM session to the helper's static handlers, passing
 * the ResultFuture along. Kind 0 runs a query, 1 a download and any other value a release.
 */
package androidx.media3.exoplayer.drm;

import com.google.common.util.concurrent.ResultFuture;

public final class OfflineLicenseRunnable implements Runnable {
    public final int kind;
    public final DrmSession session;
    public final OfflineLicenseHelper helper;
    public final ResultFuture future;

    /**
     * The three-argument form always builds a download task by fixing kind to 1.
     */
    public OfflineLicenseRunnable(DrmSession session, OfflineLicenseHelper helper, ResultFuture future) {
        this.kind = 1;
        this.helper = helper;
        this.session = session;
        this.future = future;
    }

    /**
     * General form; the kind passed in selects query, download or release in run().
     */
    public OfflineLicenseRunnable(OfflineLicenseHelper offlineLicenseHelper, ResultFuture resultFuture, DrmSession drmSession, int i) {
        this.kind = i;
        this.helper = offlineLicenseHelper;
        this.future = resultFuture;
        this.session = drmSession;
    }

    @Override
    public final void run() {
        int i = this.kind;
        if (i == 0) {
            ResultFuture future = this.future;
            OfflineLicenseHelper.handleQuery(this.session, this.helper, future);
        } else if (i == 1) {
            DrmSession drmSession = this.session;
            ResultFuture future = this.future;
            OfflineLicenseHelper.handleDownload(drmSession, this.helper, future);
        } else {
            OfflineLicenseHelper.handleRelease(this.session, this.helper, this.future);
        }
    }
}
