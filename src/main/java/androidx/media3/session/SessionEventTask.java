/*
 * Carries one int value and a mode and serves four interfaces: a player listener event, a Consumer
 * of player wrappers, a remote controller task and a notification id provider. Only accept and the
 * controller run branch on mode. invoke and getNotificationId always use a single target and pass
 * just the value.
 */
package androidx.media3.session;

import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;

public final class SessionEventTask implements ListenerSet.Event, Consumer, MediaSessionImpl.RemoteControllerTask, DefaultMediaNotificationProvider.NotificationIdProvider {
    public final int mode;
    public final int value;

    /**
     * The arguments are (value, mode), reversed from the field order.
     */
    public SessionEventTask(int i, int i2) {
        this.mode = i2;
        this.value = i;
    }

    @Override // androidx.media3.common.util.Consumer
    public void accept(Object obj) {
        // Modes 4 to 6 are explicit; any other mode, for example 1, reaches j1 with the same value
        // and wrapper.
        switch (this.mode) {
            case 4:
                MediaSessionStub.k0(this.value, (PlayerWrapper) obj);
                return;
            case 5:
                MediaSessionStub.C1(this.value, (PlayerWrapper) obj);
                return;
            case 6:
                MediaSessionStub.x0(this.value, (PlayerWrapper) obj);
                return;
            default:
                MediaSessionStub.j1(this.value, (PlayerWrapper) obj);
                return;
        }
    }

    @Override // androidx.media3.session.DefaultMediaNotificationProvider.NotificationIdProvider
    public int getNotificationId(MediaSession mediaSession) {
        return DefaultMediaNotificationProvider.Builder.a(this.value, mediaSession);
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        MediaControllerImplBase.h1(this.value, (Player.Listener) obj);
    }

    @Override // androidx.media3.session.MediaSessionImpl.RemoteControllerTask
    public void run(MediaSession.ControllerCb controllerCb, int i) {
        // Modes 1 and 2 are explicit; any other mode, for example 4, reaches d.
        switch (this.mode) {
            case 1:
                MediaSessionImpl.PlayerListener.b(this.value, controllerCb, i);
                return;
            case 2:
                MediaSessionImpl.PlayerListener.u(this.value, controllerCb, i);
                return;
            default:
                MediaSessionImpl.PlayerListener.d(this.value, controllerCb, i);
                return;
        }
    }
}
