/*
 * Runnable that hands a controller holder and a controller to one of two static methods picked by
 * mode. Mode 0 goes to the builder's method, and any other mode goes to the holder's own method.
 */
package androidx.media3.session;

public final class ControllerHolderTask implements Runnable {
    public final int mode;
    public final MediaControllerHolder holder;
    public final MediaController controller;

    /**
     * The trailing int is the mode; the holder and controller are stored as given.
     */
    public ControllerHolderTask(MediaControllerHolder mediaControllerHolder, MediaController mediaController, int i) {
        this.mode = i;
        this.holder = mediaControllerHolder;
        this.controller = mediaController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                MediaController.Builder.a(this.holder, this.controller);
                return;
            default:
                MediaControllerHolder.i(this.holder, this.controller);
                return;
        }
    }
}
