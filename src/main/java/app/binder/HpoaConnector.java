package app.binder;

import animation.PendingAnimationTask;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.internal.playcore_hsdp.zzf;

/**
 * Holds the activity and, when HSDP is supported, the HPOA connection manager.
 */
public final class HpoaConnector implements ServiceHandle {

    /**
     * Activity which has requested HSDP support.
     */
    public final Activity activity;

    /**
     * Manager of the HPOA service connection, or null when not supported.
     */
    public final ServiceConnectionManager connection;

    /**
     * Creates the connection manager for HPOA when supported.
     *
     * @param activity Activity which has requested HSDP support.
     * @param intent Intent to use when making a connection to HPOA.
     */
    public HpoaConnector(Activity activity, Intent intent) {
        this.activity = activity;
        // When the check fails, connection stays null and callers must check it before use.
        if (zzf.zza(activity)) {
            this.connection = new ServiceConnectionManager(
                    activity.getApplicationContext(), "HpoaService", intent, new PendingAnimationTask(13));
        } else {
            this.connection = null;
        }
    }
}
