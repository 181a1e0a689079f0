/*
 * Implements six callback interfaces over one int and two untyped slots, and each entry point
 * forwards to a single static method without branching. Mode never picks a target here; it is
 * passed through as an int argument alongside first and second. The three constructors differ only
 * in argument order and set the same fields.
 */
package androidx.media3.session;

import android.os.Bundle;

import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;
import androidx.media3.session.legacy.MediaDescriptionCompat;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

public final class SessionCallbackTask implements MediaControllerImplBase.RemoteSessionTask, MediaControllerStub.ControllerTask, MediaNotification.Provider.Callback, MediaSessionImpl.RemoteControllerTask, MediaSessionLegacyStub.SessionTask, Consumer {
    public final int mode;
    public final Object first;
    public final Object second;

    /**
     * Here the mode comes first, and the slots are typed as a SessionCommand and a Bundle,
     * matching the casts in the ControllerTask run.
     */
    public SessionCallbackTask(int i, SessionCommand sessionCommand, Bundle bundle) {
        this.mode = i;
        this.first = sessionCommand;
        this.second = bundle;
    }

    /**
     * The int sits between the two objects, but the fields it sets are the same as in the other
     * constructors.
     */
    public SessionCallbackTask(Object obj, int i, Object obj2) {
        this.mode = i;
        this.first = obj;
        this.second = obj2;
    }

    public SessionCallbackTask(Object obj, Object obj2, int i) {
        this.mode = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // androidx.media3.common.util.Consumer
    public void accept(Object obj) {
        // The mode reaches S0 as its third argument, between the controller info and the future
        // given to accept.
        MediaSessionStub.S0((MediaSessionImpl) this.first, (MediaSession.ControllerInfo) this.second, this.mode, (ListenableFuture) obj);
    }

    @Override // androidx.media3.session.MediaNotification.Provider.Callback
    public void onNotificationChanged(MediaNotification mediaNotification) {
        // The mode is passed between the manager and the session, so each callback instance
        // carries its own int into MediaNotificationManager.d.
        MediaNotificationManager.d((MediaNotificationManager) this.first, this.mode, (MediaSession) this.second, mediaNotification);
    }

    @Override // androidx.media3.session.MediaControllerImplBase.RemoteSessionTask
    public void run(IMediaSession iMediaSession, int i) {
        MediaControllerImplBase.w((MediaControllerImplBase) this.first, this.mode, (List) this.second, iMediaSession, i);
    }

    @Override // androidx.media3.session.MediaSessionLegacyStub.SessionTask
    public void run(MediaSession.ControllerInfo controllerInfo) {
        MediaSessionLegacyStub.r((MediaSessionLegacyStub) this.first, (MediaDescriptionCompat) this.second, this.mode, controllerInfo);
    }

    @Override // androidx.media3.session.MediaControllerStub.ControllerTask
    public void run(MediaControllerImplBase mediaControllerImplBase) {
        MediaControllerStub.n0(this.mode, (SessionCommand) this.first, (Bundle) this.second, mediaControllerImplBase);
    }

    @Override // androidx.media3.session.MediaSessionImpl.RemoteControllerTask
    public void run(MediaSession.ControllerCb controllerCb, int i) {
        MediaSessionImpl.PlayerListener.m((Player.PositionInfo) this.first, (Player.PositionInfo) this.second, this.mode, controllerCb, i);
    }
}
