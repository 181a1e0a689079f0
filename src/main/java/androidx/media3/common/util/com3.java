/*
 * Defers one call as a Runnable that holds a selector and two object references. run() casts the
 * two objects to the types that selector expects and forwards them to one static entry point of a
 * network-type observer, wake or wifi lock manager, background-state handler or Util. Selectors 0
 * to 6 each have their own branch, and every other value goes to the WifiLockManager branch. The
 * constructor stores first in b and second in c, and a mismatched type throws only when run()
 * executes.
 */
package androidx.media3.common.util;

import java.util.function.Function;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.k0_2;

import java.util.concurrent.atomic.AtomicBoolean;

// Deferred call: a selects the target, b and c are its arguments.
public final class com3 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public com3(Object first, Object second, int selector) {
        this.a = selector;
        this.b = first;
        this.c = second;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                NetworkTypeObserver.Receiver.a((NetworkTypeObserver.Receiver) this.b,
                        (Context) this.c);
                return;
            case 1:
                WakeLockManager.WakeLockManagerInternal.a((WakeLockManager.WakeLockManagerInternal)
                         this.b, (AtomicBoolean) this.c);
                return;
            case 2:
                WifiLockManager.WifiLockManagerInternal.a((WifiLockManager.WifiLockManagerInternal)
                         this.b, (AtomicBoolean) this.c);
                return;
            case 3:
                BackgroundThreadStateHandler.a((BackgroundThreadStateHandler)
                         this.b, (Function) this.c);
                return;
            case 4:
                NetworkTypeObserver.a((NetworkTypeObserver) this.b,
                        (Context) this.c);
                return;
            case 5:
                Util.b((k0_2) this.b,
                        (ListenableFuture) this.c);
                return;
            case 6:
                WakeLockManager.b((WakeLockManager) this.b, (AtomicBoolean) this.c);
                return;
            default:
                WifiLockManager.b((WifiLockManager) this.b, (AtomicBoolean) this.c);
                return;
        }
    }
}
