/*
 * Adapts a controller callback to a Consumer that receives a MediaController.Listener. Two flags
 * and an int are captured at construction. accept() casts its argument to a listener and passes
 * the controller, both flags, the int and the listener to h for kind 0, or to G for any other
 * kind.
 */
package androidx.media3.session;

import androidx.media3.common.util.Consumer;

public final class y_2 implements Consumer {
    // Selects which controller callback accept() forwards to.
    public final int a;
    public final MediaControllerImplBase b;
    public final boolean c;
    public final boolean d;
    public final int e;

    /**
     * The kind code is the last parameter, so each instance fixes its target method when it is
     * built.
     */
    public y_2(MediaControllerImplBase mediaControllerImplBase, boolean enableFlag, boolean forceFlag, int value, int kind) {
        this.a = kind;
        this.b = mediaControllerImplBase;
        this.c = enableFlag;
        this.d = forceFlag;
        this.e = value;
    }

    @Override // androidx.media3.common.util.Consumer
    public final void accept(Object obj) {
        switch (this.a) {
            case 0: {
                int value = this.e;
                // The cast throws ClassCastException if the consumer receives anything other than
                // a MediaController.Listener, while null passes the cast unchanged.
                MediaController.Listener listener = (MediaController.Listener) obj;
                MediaControllerImplBase.h(this.b, this.c, this.d, value, listener);
                return;
            }
            default: {
                int value = this.e;
                MediaController.Listener listener = (MediaController.Listener) obj;
                MediaControllerImplBase.G(this.b, this.c, this.d, value, listener);
                return;
            }
        }
    }
}
