/*
 * Sends a list through the base controller to the remote session, calling q1 for tag 0 and o for
 * any other tag.
 */
package androidx.media3.session;

import java.util.List;

public final class j implements MediaControllerImplBase.RemoteSessionTask {
    // Selects the callback that run() forwards to.
    public final int a;
    public final MediaControllerImplBase b;
    public final List c;

    /**
     * The constructor takes the list before the controller, the reverse of the field order, so
     * callers must pass them in that order.
     */
    public j(int type, List list, MediaControllerImplBase mediaControllerImplBase) {
        this.a = type;
        this.b = mediaControllerImplBase;
        this.c = list;
    }

    @Override // androidx.media3.session.MediaControllerImplBase.RemoteSessionTask
    public final void run(IMediaSession iMediaSession, int seq) {
        switch (this.a) {
            case 0:
                MediaControllerImplBase.q1(this.b, this.c, iMediaSession, seq);
                return;
            default:
                MediaControllerImplBase.o(this.b, this.c, iMediaSession, seq);
                return;
        }
    }
}
