/*
 * Holds an index, a position and one target object for three task interfaces, whose run methods
 * each cast the target to a different type.
 */
package androidx.media3.session;

import java.util.List;

public final class e0_2 implements MediaControllerImplBase.RemoteSessionTask, MediaSessionStub.ControllerPlayerTask, MediaSessionStub.SessionTask {
    /**
     * The target's type must fit the run method actually called: a List for the session task, the
     * base controller for the remote task, and the stub for the player task. Otherwise the cast
     * throws ClassCastException.
     */
    public final Object c;
    public final int a;
    public final long b;

    public e0_2(int index, long positionMs, Object target) {
        this.c = target;
        this.a = index;
        this.b = positionMs;
    }

    @Override // androidx.media3.session.MediaSessionStub.SessionTask
    public Object run(MediaSessionImpl mediaSessionImpl, MediaSession.ControllerInfo controllerInfo, int seq) {
        return MediaSessionStub.E0((List) this.c, this.a, this.b, mediaSessionImpl, controllerInfo, seq);
    }

    @Override // androidx.media3.session.MediaControllerImplBase.RemoteSessionTask
    public void run(IMediaSession iMediaSession, int seq) {
        MediaControllerImplBase.G0((MediaControllerImplBase) this.c, this.a, this.b, iMediaSession, seq);
    }

    @Override // androidx.media3.session.MediaSessionStub.ControllerPlayerTask
    public void run(PlayerWrapper playerWrapper, MediaSession.ControllerInfo controllerInfo) {
        MediaSessionStub.R0((MediaSessionStub) this.c, this.a, this.b, playerWrapper, controllerInfo);
    }
}
