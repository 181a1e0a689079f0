/*
 * Captures five values for a Runnable that later hands them to the notification manager, the
 * session's callback or the service stub. Each constructor fixes the tag itself. The fields do not
 * hold the same kind of value across constructors, so run() casts them according to the tag that
 * constructor set.
 */
package androidx.media3.session;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.Player;
import androidx.media3.session.legacy.MediaSessionManager;

public final class h1_2 implements Runnable {
    // Selects the callback that run() forwards to.
    public final int a;
    public final Object c;
    public final Object d;
    public final Object e;
    public final boolean b;
    public final Object f;

    /**
     * Tag 0: c, d and e hold the manager, session and notification, b holds the flag, and f holds
     * the completer.
     */
    public h1_2(MediaNotificationManager mediaNotificationManager, MediaSession mediaSession, MediaNotification mediaNotification, boolean flag, CallbackToFutureAdapter.Completer completer) {
        this.a = 0;
        this.c = mediaNotificationManager;
        this.d = mediaSession;
        this.e = mediaNotification;
        this.b = flag;
        this.f = completer;
    }

    /**
     * Tag 2: here f holds the connection request and e the remote user info, and the flag in b is
     * passed last.
     */
    public h1_2(MediaSessionService.MediaSessionServiceStub mediaSessionServiceStub, IMediaController iMediaController, MediaSessionManager.RemoteUserInfo remoteUserInfo, ConnectionRequest connectionRequest, boolean flag) {
        this.a = 2;
        this.c = mediaSessionServiceStub;
        this.d = iMediaController;
        this.e = remoteUserInfo;
        this.f = connectionRequest;
        this.b = flag;
    }

    /**
     * Tag 1: e holds the controller info and f the commands, while the flag in b is passed third.
     */
    public h1_2(MediaSessionImpl$1 sessionCallback, MediaSession.MediaItemsWithStartPosition mediaItemsWithStartPosition, boolean flag, MediaSession.ControllerInfo controllerInfo, Player.Commands commands) {
        this.a = 1;
        this.c = sessionCallback;
        this.d = mediaItemsWithStartPosition;
        this.b = flag;
        this.e = controllerInfo;
        this.f = commands;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                MediaNotificationManager.b((MediaNotificationManager) this.c, (MediaSession) this.d, (MediaNotification) this.e, this.b, (CallbackToFutureAdapter.Completer) this.f);
                return;
            case 1:
                MediaSessionImpl$1.a((MediaSessionImpl$1) this.c, (MediaSession.MediaItemsWithStartPosition) this.d, this.b, (MediaSession.ControllerInfo) this.e, (Player.Commands) this.f);
                return;
            default:
                MediaSessionService.MediaSessionServiceStub.j0((MediaSessionService.MediaSessionServiceStub) this.c, (IMediaController) this.d, (MediaSessionManager.RemoteUserInfo) this.e, (ConnectionRequest) this.f, this.b);
                return;
        }
    }
}
