/*
 * Runnable that binds a session implementation and a controller's info and, when run, passes both
 * to one of ten static methods chosen by mode. Mode 0 goes to the connected-controllers manager,
 * and the rest go to the session implementation.
 */
package androidx.media3.session;

public final class SessionControllerTask implements Runnable {
    public final int mode;
    public final MediaSessionImpl sessionImpl;
    public final MediaSession.ControllerInfo controllerInfo;

    /**
     * The mode is the last argument; both objects are forwarded unchanged.
     */
    public SessionControllerTask(MediaSessionImpl mediaSessionImpl, MediaSession.ControllerInfo controllerInfo, int i) {
        this.mode = i;
        this.sessionImpl = mediaSessionImpl;
        this.controllerInfo = controllerInfo;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Modes 0 to 8 are listed, and 9 or any other value, including negatives, falls to m.
        switch (this.mode) {
            case 0:
                ConnectedControllersManager.d(this.sessionImpl, this.controllerInfo);
                return;
            case 1:
                MediaSessionImpl.f(this.sessionImpl, this.controllerInfo);
                return;
            case 2:
                MediaSessionImpl.i(this.sessionImpl, this.controllerInfo);
                return;
            case 3:
                MediaSessionImpl.q(this.sessionImpl, this.controllerInfo);
                return;
            case 4:
                MediaSessionImpl.y(this.sessionImpl, this.controllerInfo);
                return;
            case 5:
                MediaSessionImpl.H(this.sessionImpl, this.controllerInfo);
                return;
            case 6:
                MediaSessionImpl.n(this.sessionImpl, this.controllerInfo);
                return;
            case 7:
                MediaSessionImpl.B(this.sessionImpl, this.controllerInfo);
                return;
            case 8:
                MediaSessionImpl.j(this.sessionImpl, this.controllerInfo);
                return;
            default:
                MediaSessionImpl.m(this.sessionImpl, this.controllerInfo);
                return;
        }
    }
}
