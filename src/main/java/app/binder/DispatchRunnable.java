/*
 * One Runnable that carries two unrelated actions chosen by the kind tag, with the untyped target
 * and extras fields cast inside each branch. Kind 0 starts an Activity for the intent built by
 * UiUtils.buildStoreIntent. Any other kind packs the caller's package name, both strings, a bundle
 * and a listener into a Parcel and sends it over the binder service held by a LayerRecord's
 * connection. Remote failures there are logged, not thrown.
 */
package app.binder;

import android.app.Activity;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import app.hsdp.HsdpService;
import app.hsdp.PendingQuery;
import app.ui.utils.UiUtils;

import com.google.android.gms.internal.playcore_hsdp.zza;
import com.google.android.gms.internal.playcore_hsdp.zzc;

import java.util.Map;

public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final String firstArg;
    public final String secondArg;
    public final Object extras;

    public DispatchRunnable(Object target, String firstArg, String secondArg, Object extras, int kind) {
        this.kind = kind;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.extras = extras;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Request code 0; target must be an Activity and extras a Map, or the casts throw
            // ClassCastException.
            case 0 ->
                    ((Activity) target).startActivityForResult(UiUtils.buildStoreIntent(firstArg, secondArg, (Map) extras), 0);
            default -> {
                LayerRecord layerRecord = (LayerRecord) target;
                String first = firstArg;
                String second = secondArg;
                Bundle bundle = (Bundle) extras;
                try {
                    HsdpService service = (HsdpService) layerRecord.connection.service;
                    // With no service on the connection, the whole call is dropped without
                    // logging.
                    if (service != null) {
                        String packageName = layerRecord.context.getPackageName();
                        WidgetView widgetView = layerRecord.listener;
                        zza pendingQuery = (PendingQuery) service;
                        // Parcel fields are positional, so this write order of package name,
                        // first, second, bundle, listener must match what the remote side reads.
                        Parcel parcel = pendingQuery.zza();
                        parcel.writeString(packageName);
                        parcel.writeString(first);
                        parcel.writeString(second);
                        zzc.zzc(parcel, bundle);
                        zzc.zzd(parcel, widgetView);
                        pendingQuery.zzb(2, parcel);
                    }
                } catch (DeadObjectException e) {
                    Log.e("HsdpClientImpl", "hsdpService is dead", e);
                } catch (RemoteException e2) {
                    Log.e("HsdpClientImpl", "Failed to call hsdpService.show", e2);
                }
            }
        }
    }
}
