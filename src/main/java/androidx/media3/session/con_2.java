/*
 * Packs up to five objects and an integer tag so that a later run() can call one of four static
 * methods with them, for example after the Runnable is posted to another thread. The tag set at
 * construction decides which method runs and how each Object field is cast. A tag that does not
 * match the stored objects fails with ClassCastException only when run() executes, not when the
 * instance is built.
 */
package androidx.media3.session;

import android.os.Bundle;

import androidx.media3.common.util.ConditionVariable;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class con_2 implements Runnable {
    // Selects the callback that run() forwards to.
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object f;
    public final Object e;

    /**
     * General constructor for tags 1 to 3. It puts fourth in e and fifth in f, which is the order
     * run() passes them on for those tags.
     */
    public con_2(Object first, Object second, Object third, Object fourth, Object fifth, int type) {
        this.a = type;
        this.b = first;
        this.c = second;
        this.d = third;
        this.e = fourth;
        this.f = fifth;
    }

    /**
     * Fixes the tag at 0. The record goes in f and the second flag in e, and case 0 of run() reads
     * them back in that order.
     */
    public con_2(ConnectedControllersManager connectedControllersManager, ConnectedControllersManager.AsyncCommand asyncCommand, AtomicBoolean runFirst, ConnectedControllersManager.ConnectedControllerRecord connectedControllerRecord, AtomicBoolean finished) {
        this.a = 0;
        this.b = connectedControllersManager;
        this.c = asyncCommand;
        this.d = runFirst;
        this.f = connectedControllerRecord;
        this.e = finished;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                ConnectedControllersManager.b((ConnectedControllersManager) this.b, (ConnectedControllersManager.AsyncCommand) this.c, (AtomicBoolean) this.d, (ConnectedControllersManager.ConnectedControllerRecord) this.f, (AtomicBoolean) this.e);
                return;
            case 1:
                MediaLibraryServiceLegacyStub.f((MediaLibraryServiceLegacyStub) this.b, (AtomicInteger) this.c, (com8.v1_2) this.d, (ArrayList) this.e, (com.google.common.util.concurrent.k0_2) this.f);
                return;
            case 2:
                MediaLibraryServiceLegacyStub.q((MediaLibraryServiceLegacyStub) this.b, (AtomicReference) this.c, (MediaSession.ControllerInfo) this.d, (MediaLibraryService.LibraryParams) this.e, (ConditionVariable) this.f);
                return;
            default:
                MediaNotificationManager.f((MediaNotificationManager) this.b, (MediaSession) this.c, (String) this.d, (Bundle) this.e, (MediaController) this.f);
                return;
        }
    }
}
