/*
 * Wraps a base controller in a Runnable that calls Z for tag 0 and W for every other tag, passing
 * only the controller.
 */
package androidx.media3.session;

public final class i_2 implements Runnable {
    // Selects the callback that run() forwards to.
    public final int a;
    public final MediaControllerImplBase b;

    public i_2(MediaControllerImplBase mediaControllerImplBase, int type) {
        this.a = type;
        this.b = mediaControllerImplBase;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                MediaControllerImplBase.Z(this.b);
                return;
            default:
                MediaControllerImplBase.W(this.b);
                return;
        }
    }
}
