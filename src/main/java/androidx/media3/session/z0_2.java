/*
 * Multiplexes six deferred calls through one Runnable with three untyped slots. The kind code
 * picks both the static target and the types that b, c and d are cast to in run(). Callers must
 * therefore supply objects that match the kind. A mismatch surfaces only when run() executes, as a
 * ClassCastException.
 */
package androidx.media3.session;

import android.view.KeyEvent;

import androidx.media3.common.MediaItem;

import com.google.common.util.concurrent.ListenableFuture;

public final class z0_2 implements Runnable {
    // Selects which callback run() forwards to and how b, c and d are cast.
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;

    /**
     * Nothing here checks the kind against the argument types.
     */
    public z0_2(Object target, Object arg1, Object arg2, int kind) {
        this.a = kind;
        this.b = target;
        this.c = arg1;
        this.d = arg2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                MediaLibraryServiceLegacyStub.c((MediaLibraryServiceLegacyStub) this.b, (MediaSession.ControllerInfo) this.c, (String) this.d);
                return;
            case 1:
                // Unlike the other kinds, slot b here holds a future rather than the object that
                // owns the call.
                MediaLibraryServiceLegacyStub.o((ListenableFuture) this.b, (com.google.common.util.concurrent.k0_2) this.c, (MediaItem) this.d);
                return;
            case 2:
                MediaLibrarySessionImpl.U((MediaLibrarySessionImpl) this.b, (MediaSession.ControllerInfo) this.c, (String) this.d);
                return;
            case 3:
                MediaSessionImpl.E((MediaSessionImpl) this.b, (MediaSession.ControllerInfo) this.c, (Runnable) this.d);
                return;
            case 4:
                MediaSessionImpl.MediaPlayPauseKeyHandler.a((MediaSessionImpl.MediaPlayPauseKeyHandler) this.b, (MediaSession.ControllerInfo) this.c, (KeyEvent) this.d);
                return;
            // Every kind from 5 upward takes this branch. It casts b to the session impl, c to the
            // player task and d to the items with their start position.
            default:
                MediaSessionStub.u0((MediaSessionImpl) this.b, (MediaSessionStub.MediaItemsWithStartPositionPlayerTask) this.c, (MediaSession.MediaItemsWithStartPosition) this.d);
                return;
        }
    }
}
