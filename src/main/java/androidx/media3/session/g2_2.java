/*
 * Runs a media id through one of two library methods of the session stub: tag 0 selects q0, and
 * any other tag selects g1.
 */
package androidx.media3.session;

public final class g2_2 implements MediaSessionStub.SessionTask {
    // Selects the callback that run() forwards to.
    public final int a;
    public final String b;

    public g2_2(String mediaId, int type) {
        this.a = type;
        this.b = mediaId;
    }

    @Override // androidx.media3.session.MediaSessionStub.SessionTask
    public final Object run(MediaSessionImpl mediaSessionImpl, MediaSession.ControllerInfo controllerInfo, int seq) {
        switch (this.a) {
            case 0:
                return MediaSessionStub.q0(this.b, (MediaLibrarySessionImpl) mediaSessionImpl, controllerInfo, seq);
            default:
                return MediaSessionStub.g1(this.b, (MediaLibrarySessionImpl) mediaSessionImpl, controllerInfo, seq);
        }
    }
}
