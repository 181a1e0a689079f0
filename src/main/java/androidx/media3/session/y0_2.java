/*
 * Packages a legacy library-service request (a controller, its pending result, an extras Bundle
 * and a media ID) into a Runnable so it can be run later. The constructor chosen fixes the kind
 * code. run() then passes the same five values, in one fixed order, to one of three static methods
 * on the stub.
 */
package androidx.media3.session;

import android.os.Bundle;

import androidx.media3.session.legacy.MediaBrowserServiceCompat;

public final class y0_2 implements Runnable {
    // Selects which legacy stub callback run() forwards to.
    public final int a;
    public final MediaSession.ControllerInfo d;
    public final Bundle f;
    public final String c;
    public final MediaBrowserServiceCompat.Result e;
    public final MediaLibraryServiceLegacyStub b;

    /**
     * All three constructors take the same five types and are told apart only by parameter order.
     * This one, with the Bundle before the ID, sets kind 2, so run() reaches the default branch
     * and calls g.
     */
    public y0_2(MediaLibraryServiceLegacyStub mediaLibraryServiceLegacyStub, MediaSession.ControllerInfo controllerInfo, MediaBrowserServiceCompat.Result result, Bundle bundle, String mediaId) {
        this.a = 2;
        this.b = mediaLibraryServiceLegacyStub;
        this.d = controllerInfo;
        this.e = result;
        this.f = bundle;
        this.c = mediaId;
    }

    /**
     * With the ID before the Bundle and the result third, this constructor sets kind 0, which
     * routes run() to e.
     */
    public y0_2(MediaLibraryServiceLegacyStub mediaLibraryServiceLegacyStub, MediaSession.ControllerInfo controllerInfo, MediaBrowserServiceCompat.Result result, String mediaId, Bundle bundle) {
        this.a = 0;
        this.b = mediaLibraryServiceLegacyStub;
        this.d = controllerInfo;
        this.e = result;
        this.c = mediaId;
        this.f = bundle;
    }

    /**
     * Placing the ID second selects kind 1, so run() calls m.
     */
    public y0_2(MediaLibraryServiceLegacyStub mediaLibraryServiceLegacyStub, String mediaId, MediaSession.ControllerInfo controllerInfo, MediaBrowserServiceCompat.Result result, Bundle bundle) {
        this.a = 1;
        this.b = mediaLibraryServiceLegacyStub;
        this.c = mediaId;
        this.d = controllerInfo;
        this.e = result;
        this.f = bundle;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                MediaLibraryServiceLegacyStub.e(this.b, this.d, this.e, this.f, this.c);
                return;
            case 1:
                MediaLibraryServiceLegacyStub.m(this.b, this.d, this.e, this.f, this.c);
                return;
            // Only the first constructor sets a value outside 0 and 1 (it sets 2), so this branch
            // serves that constructor alone.
            default:
                MediaLibraryServiceLegacyStub.g(this.b, this.d, this.e, this.f, this.c);
                return;
        }
    }
}
