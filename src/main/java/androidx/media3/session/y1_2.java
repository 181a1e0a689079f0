/*
 * Binds a legacy session stub to a kind code in a Runnable. run() calls e on the stub for kind 0
 * and t for any other value.
 */
package androidx.media3.session;

public final class y1_2 implements Runnable {
    // Selects which legacy stub callback run() forwards to.
    public final int a;
    public final MediaSessionLegacyStub b;

    public y1_2(MediaSessionLegacyStub mediaSessionLegacyStub, int kind) {
        this.a = kind;
        this.b = mediaSessionLegacyStub;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                MediaSessionLegacyStub.e(this.b);
                return;
            // Every nonzero kind falls here, not just 1.
            default:
                MediaSessionLegacyStub.t(this.b);
                return;
        }
    }
}
