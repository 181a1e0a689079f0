/*
 * Stores three objects, a sequence number and a tag so that a Runnable can later reach the
 * notification manager, the legacy session callback or the session stub.
 */
package androidx.media3.session;

import java.util.List;

public final class f1_2 implements Runnable {
    // Selects the callback that run() forwards to.
    public final int a;
    public final Object c;
    public final Object d;
    public final Object e;
    public final int b;

    /**
     * Serves tags 0 and 1. The int argument is kept in b and passed as the second argument in both
     * of those cases.
     */
    public f1_2(Object first, int sequenceNumber, Object second, Object third, int type) {
        this.a = type;
        this.c = first;
        this.b = sequenceNumber;
        this.d = second;
        this.e = third;
    }

    /**
     * Fixes the tag at 2, the case where run() passes the sequence number last, after the task,
     * the session and the controller info.
     */
    public f1_2(MediaSessionStub.SessionTask sessionTask, MediaSessionImpl mediaSessionImpl, MediaSession.ControllerInfo controllerInfo, int sequenceNumber) {
        this.a = 2;
        this.c = sessionTask;
        this.d = mediaSessionImpl;
        this.e = controllerInfo;
        this.b = sequenceNumber;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                MediaNotificationManager.a((MediaNotificationManager) this.c, this.b, (MediaSession) this.d, (MediaNotification) this.e);
                return;
            case 1:
                MediaSessionLegacyStub$2.a((MediaSessionLegacyStub$2) this.c, this.b, (List) this.d, (MediaSession.ControllerInfo) this.e);
                return;
            default:
                MediaSessionStub.G1((MediaSessionStub.SessionTask) this.c, (MediaSessionImpl) this.d, (MediaSession.ControllerInfo) this.e, this.b);
                return;
        }
    }
}
