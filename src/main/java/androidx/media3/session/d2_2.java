/*
 * Binds a service and a session into a Runnable that calls one of two static service methods when
 * run. Tag 0 selects e and any other tag selects d, and each receives both objects.
 */
package androidx.media3.session;

public final class d2_2 implements Runnable {
    // Selects the callback that run() forwards to.
    public final int a;
    public final MediaSessionService b;
    public final MediaSession c;

    public d2_2(MediaSessionService mediaSessionService, MediaSession mediaSession, int type) {
        this.a = type;
        this.b = mediaSessionService;
        this.c = mediaSession;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                MediaSessionService.e(this.b, this.c);
                return;
            default:
                MediaSessionService.d(this.b, this.c);
                return;
        }
    }
}
