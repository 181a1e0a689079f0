/*
 * Process-wide manager that binds WidgetEngineService, creates one engine sandbox per widget
 * session and keeps each session's WidgetEngineCallbackStub under a numeric id. createEngine binds
 * if needed, waits on lock until the connection has a service, reserves slots, registers the stub
 * and asks the engine to create the sandbox. destroyEngine and a failed create both go through the
 * same release path, which gives back the slots and the connection's use count and then decides
 * whether the binding is still needed. onEngineDied clears the dead connection, wakes waiters and
 * tells each affected session on its main thread. Fields guarded by lock are connection, context,
 * usedSlots and each connection's useCount.
 */
package org.telegram.utils.twidget;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.Trace;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.telegram.messenger.AndroidUtilities;

/**
 * The engine manager: binds WidgetEngineService (its own process), creates a sandbox there for each
 * widget session and keeps the sessions by id; the binding is let go when nothing needs it.
 */
public final class WidgetEngineManager {

    /**
     * Single shared instance; all sessions in the process go through it.
     */
    public static final WidgetEngineManager instance = new WidgetEngineManager();

    /** How long a session start waits for the engine process to connect. */
    private static final long CONNECT_TIMEOUT_MS = 10_000;

    /**
     * Monitor for binding state and the wait in createEngine; onEngineDied's notifyAll wakes
     * waiters on it.
     */
    public final Object lock = new Object();
    /**
     * Concurrent map, so destroyEngine and onEngineDied can remove entries without holding lock.
     */
    public final ConcurrentHashMap<Long, WidgetEngineCallbackStub> sessions = new ConcurrentHashMap<>();
    /**
     * Ids start at 1 and only grow, so an id is never reused while the process lives.
     */
    public final AtomicLong nextSessionId = new AtomicLong(1);
    public Context context;
    /**
     * When true, the binding is kept even with no sessions.
     */
    public boolean keepWarm;
    public WidgetServiceConnection connection;
    /**
     * Sum of the cpuMultiplier values of created sessions; releaseSlot clamps it at 0.
     */
    public int usedSlots;

    public boolean isBindingNeeded() {
        return keepWarm || !sessions.isEmpty();
    }

    // Under lock: binds the engine service unless a binding is up.
    private WidgetServiceConnection connect() {
        WidgetServiceConnection current = connection;
        // A new binding is made when there is none or the previous bindService call failed;
        // otherwise the existing one is reused even if its service has not arrived yet.
        if (current == null || !current.bound) {
            current = new WidgetServiceConnection(this);
            // bindService returns false when the service cannot be bound; that is stored in bound,
            // which stops createEngine from waiting.
            current.bound = context.bindService(new Intent(context, WidgetEngineService.class), current, Context.BIND_AUTO_CREATE);
            connection = current;
        }
        return current;
    }

    /** Under lock: binds when needed, or lets an unused binding go once the main thread gets to it. */
    public void updateBinding(boolean needed) {
        // Before the first createEngine there is no context, so nothing can be bound or let go.
        if (context == null) {
            return;
        }
        if (needed) {
            connect();
        } else if (connection != null) {
            AndroidUtilities.runOnUIThread(new WidgetTask3(connection, 2));
        }
    }

    private static byte[] bytes(String value) {
        // Null strings stay null rather than becoming empty arrays.
        return value == null ? null : value.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Creates a sandbox for a widget in the engine process; blocks until the engine is connected,
     * so it runs off the main thread. Returns the session id that the other calls take.
     */
    public long createEngine(Context context, String source, String colorScheme, float widthDp, float density, int cpuMultiplier,
                             String locale, String settings, String content, String stoppedText, boolean visible,
                             WidgetSandboxBackend backend) throws RemoteException, InterruptedException {
        WidgetServiceConnection current;
        synchronized (lock) {
            if (this.context == null) {
                // Only the application context is kept, so a caller's short-lived context is not
                // held by this singleton.
                this.context = context.getApplicationContext();
            }
            current = connect();
            // Counted before waiting, so the connection is marked as used for the whole wait.
            current.useCount++;
            long deadline = SystemClock.uptimeMillis() + CONNECT_TIMEOUT_MS;
            // The loop re-checks after every wake-up, whether spurious or from notifyAll, and
            // waits only for what is left. For example, woken after 4 s with no service, it waits
            // about 6 s more. It ends when the service arrives, the binding failed, or the 10 s
            // deadline passes.
            while (current.service == null && current.bound) {
                long left = deadline - SystemClock.uptimeMillis();
                if (left <= 0) {
                    break;
                }
                lock.wait(left);
            }
            if (current.service == null) {
                // Undoes the use count taken above; usedSlots has not been raised yet, so nothing
                // else needs undoing.
                current.useCount--;
                throw new RemoteException("Widget engine is not connected");
            }
            usedSlots += cpuMultiplier;
        }
        // Taken outside lock; the AtomicLong still makes each id unique.
        long id = nextSessionId.getAndIncrement();
        WidgetEngineCallbackStub stub = new WidgetEngineCallbackStub(current, backend, cpuMultiplier);
        // Registered before create so that destroyEngine in the catch below can find the stub and
        // give back its slot and use count.
        sessions.put(id, stub);
        try {
            stub.handle = current.service.create(bytes(source), bytes(colorScheme), widthDp, density, cpuMultiplier,
                    bytes(locale), bytes(settings), bytes(content), bytes(stoppedText), visible, stub);
        } catch (RemoteException | RuntimeException e) {
            // handle is still 0 here, so destroyEngine makes no remote destroy call and only
            // releases the session.
            destroyEngine(id);
            throw e;
        }
        return id;
    }

    /** Destroys a session's sandbox; a second call for the same id finds nothing. */
    public void destroyEngine(long sessionId) {
        Trace.beginSection("WidgetSandbox:Destroy");
        try {
            // The atomic remove lets only one caller per id continue; a repeat call or a race with
            // onEngineDied returns here.
            WidgetEngineCallbackStub stub = sessions.remove(sessionId);
            if (stub == null) {
                return;
            }
            IRemoteRenderer engine = stub.getEngine();
            if (engine != null && stub.handle != 0) {
                try {
                    // A failed remote destroy is ignored so that the slot and use count below are
                    // still released.
                    engine.destroy(stub.handle);
                } catch (RemoteException ignored) {
                }
            }
            synchronized (lock) {
                releaseSlot(stub);
            }
        } finally {
            Trace.endSection();
        }
    }

    // Under lock.
    private void releaseSlot(WidgetEngineCallbackStub stub) {
        usedSlots = Math.max(0, usedSlots - stub.slot);
        stub.connection.useCount--;
        // After each release, the binding is kept or let go depending on keepWarm and the
        // remaining sessions.
        updateBinding(isBindingNeeded());
    }

    /** The engine process died: its sessions are gone; each session learns it on the main thread. */
    public void onEngineDied(WidgetServiceConnection dead) {
        synchronized (lock) {
            dead.service = null;
            if (connection == dead) {
                // Cleared only if this is still the current connection, so a newer binding is not
                // dropped. The next connect() then binds afresh.
                connection = null;
            }
            // Wakes any createEngine waiting on lock so it re-checks the connection state.
            lock.notifyAll();
        }
        // Iterating a ConcurrentHashMap while removing from it does not throw, so entries can be
        // removed inside the loop.
        for (java.util.Map.Entry<Long, WidgetEngineCallbackStub> entry : sessions.entrySet()) {
            if (entry.getValue().connection == dead) {
                sessions.remove(entry.getKey());
                WidgetSession owner = entry.getValue().backend.owner;
                owner.mainHandler.post(new WidgetEngineTask(owner, 1));
            }
        }
    }
}
