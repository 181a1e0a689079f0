/*
 * Android ServiceConnection callback shared by three owner kinds, chosen by type: 0 for
 * ServiceConnectionManager, 1 for BoundServiceClient, and any other value for RemoteServiceClient.
 * Each callback logs the component name, then passes the binder or the disconnect event on as a
 * task. For type 0 the task is enqueued on the manager; for the others it is posted to the
 * client's Handler, so the work runs on that handler's thread rather than inside the callback.
 * target must be of the class that matches type, otherwise the cast throws ClassCastException.
 */
package app.binder;

import tasks.ServiceEventTask;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import services.ServiceConnectedRunnable;
import services.ServiceDisconnectedRunnable;
import services.BoundServiceClient;

import com.google.common.util.concurrent.s_2;

import connections.RemoteServiceDisconnectedTask;
import connections.RemoteServiceConnectedTask;
import connections.RemoteServiceClient;

public final class ServiceConnectionImpl implements ServiceConnection {

    /**
     * Fixed at construction; it decides both the cast applied to target and the task class used in
     * each callback.
     */
    public final int type;

    public final Object target;

    public ServiceConnectionImpl(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        switch (this.type) {
            case 0:
                // Level 4 is Log.INFO, so the message string is only built when info logging is
                // enabled for this tag.
                if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                    Log.i("ServiceConnMgrImpl", "onServiceConnected: ".concat(String.valueOf(componentName)));
                }
                ((ServiceConnectionManager) this.target).enqueue(new s_2(this, iBinder, 7));
                return;
            case 1:
                BoundServiceClient impl = (BoundServiceClient) this.target;
                impl.logger.debug("ServiceConnectionImpl.onServiceConnected(%s)", componentName);
                // The binder is handed to a runnable posted to the handler, so it is not stored on
                // the callback thread.
                impl.getHandler().post(new ServiceConnectedRunnable(this, iBinder));
                return;
            // Every type other than 0 or 1, including negatives, takes this branch.
            default:
                RemoteServiceClient impl2 = (RemoteServiceClient) this.target;
                impl2.logger.info("ServiceConnectionImpl.onServiceConnected(%s)", componentName);
                impl2.getHandler().post(new RemoteServiceConnectedTask(this, iBinder));
                return;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        switch (this.type) {
            case 0:
                // Same info-level guard as the connect path, so both events log under one tag and
                // level.
                if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                    Log.i("ServiceConnMgrImpl", "onServiceDisconnected: ".concat(String.valueOf(componentName)));
                }
                ((ServiceConnectionManager) this.target).enqueue(new ServiceEventTask(this, 4));
                return;
            case 1:
                BoundServiceClient impl = (BoundServiceClient) this.target;
                impl.logger.debug("ServiceConnectionImpl.onServiceDisconnected(%s)", componentName);
                impl.getHandler().post(new ServiceDisconnectedRunnable(this, 0));
                return;
            default:
                RemoteServiceClient impl2 = (RemoteServiceClient) this.target;
                impl2.logger.info("ServiceConnectionImpl.onServiceDisconnected(%s)", componentName);
                impl2.getHandler().post(new RemoteServiceDisconnectedTask(this, 1));
                return;
        }
    }
}
