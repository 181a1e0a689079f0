/*
 * Wraps a legacy controller in a Runnable that calls m on it for tag 0 and c for any other tag,
 * with no further arguments.
 */
package androidx.media3.session;

public final class j0_2 implements Runnable {
    // Selects the callback that run() forwards to.
    public final int a;
    public final MediaControllerImplLegacy b;

    public j0_2(MediaControllerImplLegacy mediaControllerImplLegacy, int type) {
        this.a = type;
        this.b = mediaControllerImplLegacy;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                MediaControllerImplLegacy.m(this.b);
                return;
            default:
                MediaControllerImplLegacy.c(this.b);
                return;
        }
    }
}
