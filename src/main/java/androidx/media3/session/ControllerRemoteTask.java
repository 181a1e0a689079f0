/*
 * Remote-session task that binds a base controller and two ints. When it is run with a session
 * binder and an int, it forwards all five values to one of three static controller methods chosen
 * by mode.
 */
package androidx.media3.session;

public final class ControllerRemoteTask implements MediaControllerImplBase.RemoteSessionTask {
    public final int mode;
    public final MediaControllerImplBase controller;
    public final int first;
    public final int second;

    /**
     * The last int is the mode. The first two ints are stored as first and second and are passed
     * on in that order.
     */
    public ControllerRemoteTask(MediaControllerImplBase mediaControllerImplBase, int i, int i2, int i3) {
        this.mode = i3;
        this.controller = mediaControllerImplBase;
        this.first = i;
        this.second = i2;
    }

    @Override // androidx.media3.session.MediaControllerImplBase.RemoteSessionTask
    public final void run(IMediaSession iMediaSession, int i) {
        // Modes 0 and 1 are explicit; 2 and every other value reach M0.
        switch (this.mode) {
            case 0:
                MediaControllerImplBase.b0(this.controller, this.first, this.second, iMediaSession, i);
                return;
            case 1:
                MediaControllerImplBase.H0(this.controller, this.first, this.second, iMediaSession, i);
                return;
            default:
                MediaControllerImplBase.M0(this.controller, this.first, this.second, iMediaSession, i);
                return;
        }
    }
}
