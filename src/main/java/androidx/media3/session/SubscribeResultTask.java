/*
 * Four untyped slots are shared by four entry points with no mode, and each entry point gives the
 * slots its own meaning. accept forwards them with a browser listener to the subscribe callback,
 * and attachCompleter builds its result through SessionToken.c with a completer. The two run
 * methods forward to the base controller with a session binder or to the legacy stub with
 * controller info.
 */
package androidx.media3.session;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.util.Consumer;
import androidx.media3.session.legacy.MediaControllerCompat;
import androidx.media3.session.legacy.MediaSessionCompat;

import java.util.List;

public final class SubscribeResultTask implements Consumer, MediaControllerImplBase.RemoteSessionTask, MediaSessionLegacyStub.SessionTask, CallbackToFutureAdapter.Resolver {
    public final Object extra;
    public final Object extras;
    public final Object owner;
    public final Object query;

    /**
     * The arguments fill owner, query, extras and extra in that order, which is also the order
     * every entry point passes them on.
     */
    public SubscribeResultTask(Object obj, Object obj2, Object obj3, Object obj4) {
        this.owner = obj;
        this.query = obj2;
        this.extras = obj3;
        this.extra = obj4;
    }

    @Override // androidx.media3.common.util.Consumer
    public void accept(Object obj) {
        MediaBrowserImplLegacy.SubscribeCallback.a((MediaBrowserImplLegacy.SubscribeCallback) this.owner, (String) this.query, (List) this.extras, (MediaLibraryService.LibraryParams) this.extra, (MediaBrowser.Listener) obj);
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Returns whatever SessionToken.c returns; here the owner slot is read as a Handler and
        // the extra slot as a legacy session token.
        return SessionToken.c((Handler) this.owner, (SessionTokenSupplier) this.query, (MediaControllerCompat) this.extras, (MediaSessionCompat.Token) this.extra, completer);
    }

    @Override // androidx.media3.session.MediaControllerImplBase.RemoteSessionTask
    public void run(IMediaSession iMediaSession, int i) {
        // Here query holds a progress listener and extras a SessionCommand, so the same slots
        // carry different types than in accept.
        MediaControllerImplBase.z0((MediaControllerImplBase) this.owner, (MediaController.ProgressListener) this.query, (SessionCommand) this.extras, (Bundle) this.extra, iMediaSession, i);
    }

    @Override // androidx.media3.session.MediaSessionLegacyStub.SessionTask
    public void run(MediaSession.ControllerInfo controllerInfo) {
        // The fourth slot is read as a ResultReceiver, so a task built for this entry point cannot
        // also serve attachCompleter.
        MediaSessionLegacyStub.n((MediaSessionLegacyStub) this.owner, (SessionCommand) this.query, (Bundle) this.extras, (ResultReceiver) this.extra, controllerInfo);
    }
}
