/*
 * Reacts to a remote binder dying by choosing, from mode, one of three cleanup paths over the
 * target. Mode 0 clears the manager's pending stack under its lock and posts a ConnectionTask
 * built with mode 1 back to the manager. Mode 1 fails each queued FailureCallback with a
 * RemoteException naming the service. The default path fails each pending request's
 * TaskCompletionSource the same way. Both of these then clear the queue and reset the connection
 * while holding the target's lock.
 */
package app.binder;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import app.service.FailureCallback;
import app.service.ServiceConnectionState;

import com.google.android.gms.tasks.TaskCompletionSource;

import app.request.PendingRequest;
import app.request.RequestManager;

import java.util.ArrayList;

public final class BinderDeathHandler implements IBinder.DeathRecipient {
    // Selects how the target is treated: 0 = ConnectionManager, 1 = ServiceConnectionState, otherwise RequestManager.
    public final int mode;
    /**
     * binderDied casts this according to mode, so a target that does not match its mode fails with
     * ClassCastException only when the binder dies.
     */
    public final Object target;

    public BinderDeathHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    private final void onServiceBinderDied() {
        ConnectionManager manager = (ConnectionManager) target;
        if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
            Log.i("ServiceConnMgrImpl", "Binder has died: ".concat(manager.serviceName));
        }

        // Locks on the list itself so the clear cannot interleave with other code that
        // synchronizes on the same list.
        synchronized (manager.spoilerStack) {
            manager.spoilerStack.clear();
        }

        // Follow-up work goes to the manager's post instead of running inline on the death
        // notification.
        ConnectionTask task = new ConnectionTask(manager, 1);
        manager.post(task);
    }

    private final void onTaskBinderDied() {
        ServiceConnectionState state = (ServiceConnectionState) target;
        state.resourcesTheme.log("reportBinderDeath");
        if (state.listenerRef.get() != null)
            throw new ClassCastException();

        state.resourcesTheme.log("%s : Binder has died.", state.serviceName);
        ArrayList spoilers = state.spoilerStack;
        // Size is read once, so the loop expects callbacks not to add or remove entries while it
        // runs.
        int size = spoilers.size();

        for (int i = 0; i < size; i++) {
            FailureCallback callback = (FailureCallback) spoilers.get(i);
            callback.onFailure(new RemoteException(String.valueOf(state.serviceName).concat(" : Binder has died.")));
        }

        // The clear happens only after the loop, so each queued callback gets exactly one failure.
        state.spoilerStack.clear();
        synchronized (state.lock) {
            state.resetConnection();
        }
    }

    @Override
    public final void binderDied() {
        switch (this.mode) {
            case 0:
                onServiceBinderDied();
                return;
            case 1:
                onTaskBinderDied();
                return;
            default:
                RequestManager requestManager = (RequestManager) this.target;
                requestManager.resourcesTheme.log("reportBinderDeath");
                if (requestManager.gradientBackground.get() != null) {
                    throw new ClassCastException();
                } else {
                    requestManager.resourcesTheme.log("%s : Binder has died.", requestManager.serviceName);
                    ArrayList requests = requestManager.spoilerStack;
                    int size = requests.size();

                    for (int i = 0; i < size; i++) {
                        Object request = requests.get(i);
                        RemoteException exception = new RemoteException(String.valueOf(requestManager.serviceName).concat(" : Binder has died."));
                        TaskCompletionSource task = ((PendingRequest) request).host;
                        // Requests without a completion source are skipped; trySetException leaves
                        // an already completed task unchanged.
                        if (task != null) {
                            task.trySetException(exception);
                        }
                    }

                    requestManager.spoilerStack.clear();
                    synchronized (requestManager.lock) {
                        requestManager.resetConnection();
                    }

                    return;
                }
        }
    }
}
