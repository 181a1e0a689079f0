/*
 * Two-slot Runnable that defers one of seventeen static calls spread over browsers, legacy
 * controllers, library and session stubs, the session service and session tokens. The mode decides
 * which method runs and also which types the two slots must hold. Each case casts first and second
 * before the call, so the constructor arguments have to match the case that mode selects.
 */
package androidx.media3.session;

import android.content.Intent;
import android.os.ResultReceiver;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.util.Consumer;
import androidx.media3.session.legacy.MediaSessionCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.ArrayList;

public final class RenderResources implements Runnable {
    public final int mode;
    public final Object first;
    public final Object second;

    /**
     * The mode is the last argument, and first and second are stored without any type check.
     */
    public RenderResources(Object obj, Object obj2, int i) {
        this.mode = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Cases 0 to 15 are explicit; 16 or any other unmatched value runs SessionToken.a with a
        // completer and a value supplier. For example, mode 9 expects a ListenableFuture and a
        // ResultReceiver and hands both to MediaSessionLegacyStub.k.
        switch (this.mode) {
            case 0:
                MediaBrowser.Builder.a((MediaControllerHolder) this.first, (MediaBrowser) this.second);
                return;
            case 1:
                MediaControllerImplLegacy.e((MediaControllerImplLegacy) this.first, (MediaSessionCompat.Token) this.second);
                return;
            case 2:
                MediaControllerImplLegacy.y((MediaControllerImplLegacy) this.first, (MediaControllerImplLegacy.ControllerInfo) this.second);
                return;
            case 3:
                MediaControllerStub.k0((MediaControllerImplBase) this.first, (MediaControllerStub.ControllerTask) this.second);
                return;
            // Modes 4 and 5 both target the library legacy stub with a SettableFuture first. They
            // differ in whether the second slot is an ArrayList or another ListenableFuture.
            case 4:
                MediaLibraryServiceLegacyStub.h((SettableFuture) this.first, (ArrayList) this.second);
                return;
            case 5:
                MediaLibraryServiceLegacyStub.j((SettableFuture) this.first, (ListenableFuture) this.second);
                return;
            case 6:
                MediaLibraryServiceLegacyStub.BrowserLegacyCb.a((MediaLibraryServiceLegacyStub.BrowserLegacyCb) this.first, (ArrayList) this.second);
                return;
            case 7:
                MediaSessionImpl.I((MediaSessionImpl) this.first, (PlayerWrapper) this.second);
                return;
            case 8:
                MediaSessionImpl.t((MediaSessionImpl) this.first, (CallbackToFutureAdapter.Completer) this.second);
                return;
            case 9:
                MediaSessionLegacyStub.k((ListenableFuture) this.first, (ResultReceiver) this.second);
                return;
            case 10:
                MediaSessionLegacyStub.D((MediaSessionLegacyStub.SessionTask) this.first, (MediaSession.ControllerInfo) this.second);
                return;
            case 11:
                MediaSessionService.a((MediaSessionImpl) this.first, (Intent) this.second);
                return;
            case 12:
                MediaSessionStub.m0((MediaSessionStub) this.first, (IMediaController) this.second);
                return;
            case 13:
                MediaSessionStub.m1((MediaSessionStub) this.first, (MediaSession.ControllerInfo) this.second);
                return;
            case 14:
                MediaBrowser.b((Consumer) this.first, (MediaBrowser.Listener) this.second);
                return;
            case 15:
                MediaSessionService.b((MediaSessionService) this.first, (MediaNotification.Provider) this.second);
                return;
            default:
                SessionToken.a((CallbackToFutureAdapter.Completer) this.first, (AsyncValueHolder.ValueSupplier) this.second);
                return;
        }
    }
}
