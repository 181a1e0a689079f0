/*
 * Binds a legacy session stub and an int to a SessionTask, so they are combined with whatever
 * controller is supplied when the task runs. Kind 0 calls y and any other kind calls C, each with
 * the stub, the controller and the int.
 */
package androidx.media3.session;

public final class z1_2 implements MediaSessionLegacyStub.SessionTask {
    // Selects which legacy stub callback run() forwards to.
    public final int a;
    public final MediaSessionLegacyStub b;
    public final int c;

    public z1_2(MediaSessionLegacyStub mediaSessionLegacyStub, int value, int kind) {
        this.a = kind;
        this.b = mediaSessionLegacyStub;
        this.c = value;
    }

    @Override // androidx.media3.session.MediaSessionLegacyStub.SessionTask
    public final void run(MediaSession.ControllerInfo controllerInfo) {
        switch (this.a) {
            case 0:
                MediaSessionLegacyStub.y(this.b, controllerInfo, this.c);
                return;
            default:
                MediaSessionLegacyStub.C(this.b, controllerInfo, this.c);
                return;
        }
    }
}
