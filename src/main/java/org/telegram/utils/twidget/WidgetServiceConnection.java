package org.telegram.utils.twidget;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The binding to WidgetEngineService (its own process). service is the engine once connected;
 * useCount counts the sessions using it, and an unused binding is let go (WidgetTask3 kind 2).
 */
public final class WidgetServiceConnection implements ServiceConnection {
    public final WidgetEngineManager manager;
    public IRemoteRenderer service;
    public int useCount;
    public boolean bound;

    public WidgetServiceConnection(WidgetEngineManager manager) {
        this.manager = manager;
    }

    /**
     * The engine of a binder: the local object in the same process, else a proxy that calls
     * across.
     */
    public static IRemoteRenderer asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // Matches the descriptor the engine's binder registers. Within one process this returns
        // the engine itself, so no parcels are used.
        IInterface local = binder.queryLocalInterface("org.telegram.utils.twidget.IWidgetEngine");
        if (local instanceof IRemoteRenderer) {
            return (IRemoteRenderer) local;
        }
        WidgetEngineProxy proxy = new WidgetEngineProxy();
        proxy.remote = binder;
        return proxy;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        synchronized (manager.lock) {
            // Set under the lock, so a createEngine waiter woken by notifyAll sees it.
            service = asInterface(binder);
            manager.lock.notifyAll();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Android calls this when the service process goes. bound is left as it is, so connect
        // does not rebind this connection.
        manager.onEngineDied(this);
    }
}
