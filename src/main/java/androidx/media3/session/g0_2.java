/*
 * Delivers a width and height through a surface callback to the remote session, calling callback
 * method a for tag 0 and b for every other tag.
 */
package androidx.media3.session;

public final class g0_2 implements MediaControllerImplBase.RemoteSessionTask {
    // Selects the callback that run() forwards to.
    public final int a;
    public final MediaControllerImplBase.SurfaceCallback b;
    public final int c;
    public final int d;

    public g0_2(MediaControllerImplBase.SurfaceCallback surfaceCallback, int width, int height, int type) {
        this.a = type;
        this.b = surfaceCallback;
        this.c = width;
        this.d = height;
    }

    @Override // androidx.media3.session.MediaControllerImplBase.RemoteSessionTask
    public final void run(IMediaSession iMediaSession, int seq) {
        switch (this.a) {
            case 0: {
                int width = this.c;
                int height = this.d;
                MediaControllerImplBase.SurfaceCallback.a(this.b, width, height, iMediaSession, seq);
                return;
            }
            default: {
                int width = this.c;
                int height = this.d;
                MediaControllerImplBase.SurfaceCallback.b(this.b, width, height, iMediaSession, seq);
                return;
            }
        }
    }
}
