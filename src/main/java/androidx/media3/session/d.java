/*
 * Carries two objects and a flag so that one instance can act as a remote session task, a future
 * resolver or a session-side task. Only run(IMediaSession, int) reads the tag. attachCompleter and
 * the three-argument run ignore it and always call their single target, casting b and d to the
 * types that target needs.
 */
package androidx.media3.session;

import android.os.Bundle;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;

import java.util.List;

public final class d implements MediaControllerImplBase.RemoteSessionTask, CallbackToFutureAdapter.Resolver, MediaSessionStub.SessionTask {
    // Selects the callback that run(IMediaSession, int) forwards to.
    public final int a;
    public final Object b;
    public final Object d;
    public final boolean c;

    /**
     * Tags 0 to 2 of run(IMediaSession, int) expect b to hold the base controller and d the media
     * item, audio attributes or list that goes along with the flag.
     */
    public d(Object first, Object second, boolean flag, int type) {
        this.a = type;
        this.b = first;
        this.d = second;
        this.c = flag;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return MediaNotificationManager.e((MediaNotificationManager) this.b, (MediaSession) this.d, this.c, completer);
    }

    @Override // androidx.media3.session.MediaSessionStub.SessionTask
    public Object run(MediaSessionImpl mediaSessionImpl, MediaSession.ControllerInfo controllerInfo, int seq) {
        return MediaSessionStub.z1(this.c, (SessionCommand) this.b, (Bundle) this.d, mediaSessionImpl, controllerInfo, seq);
    }

    /**
     * Fixes the tag at 4 and puts the command in b and the bundle in d, the layout the
     * three-argument run() casts them to.
     */
    public d(boolean flag, SessionCommand sessionCommand, Bundle bundle) {
        this.a = 4;
        this.c = flag;
        this.b = sessionCommand;
        this.d = bundle;
    }

    @Override // androidx.media3.session.MediaControllerImplBase.RemoteSessionTask
    public void run(IMediaSession iMediaSession, int seq) {
        switch (this.a) {
            case 0:
                MediaControllerImplBase.U((MediaControllerImplBase) this.b, (MediaItem) this.d, this.c, iMediaSession, seq);
                return;
            case 1:
                MediaControllerImplBase.Y((MediaControllerImplBase) this.b, (AudioAttributes) this.d, this.c, iMediaSession, seq);
                return;
            default:
                MediaControllerImplBase.z((MediaControllerImplBase) this.b, (List) this.d, this.c, iMediaSession, seq);
                return;
        }
    }
}
