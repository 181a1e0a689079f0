/*
 * Defers one of three static calls on an Android Auto connection-state observer as a Runnable. The
 * mode fixed at construction picks the call, and the observer is passed to it as the only
 * argument.
 */
package androidx.media3.session;

public final class AndroidAutoObserverTask implements Runnable {
    public final int mode;
    public final AndroidAutoConnectionStateObserver observer;

    public AndroidAutoObserverTask(AndroidAutoConnectionStateObserver androidAutoConnectionStateObserver, int i) {
        this.mode = i;
        this.observer = androidAutoConnectionStateObserver;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Modes 0 and 1 pick the two observer methods. Every other value, not only 2, falls to the
        // nested receiver's method.
        switch (this.mode) {
            case 0:
                AndroidAutoConnectionStateObserver.b(this.observer);
                return;
            case 1:
                AndroidAutoConnectionStateObserver.a(this.observer);
                return;
            default:
                AndroidAutoConnectionStateObserver.AndroidAutoChangeReceiver.a(this.observer);
                return;
        }
    }
}
