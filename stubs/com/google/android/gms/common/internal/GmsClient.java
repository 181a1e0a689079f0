package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

// Stand-in for Play services' GmsClient (com.google.android.gms:play-services-base): a client of a
// Play services service; there is no Play services here, so it never connects and its remote calls
// reach nothing.
public abstract class GmsClient<T extends IInterface> {
    public final Context context;
    public final Looper looper;
    public final int clientVersion;

    /**
     * Settings, callbacks and listener are dropped, so no connection event reaches them.
     */
    protected GmsClient(Context context, Looper looper, int clientVersion, ClientSettings settings,
            ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
        this.context = context;
        this.looper = looper;
        this.clientVersion = clientVersion;
    }

    public Feature[] getApiFeatures() {
        return new Feature[0];
    }

    public int getMinApkVersion() {
        return 0;
    }

    protected abstract String getServiceDescriptor();

    protected abstract String getStartServiceAction();

    protected abstract T createServiceInterface(IBinder binder);

    protected boolean getUseDynamicLookup() {
        return false;
    }

    protected boolean usesClientTelemetry() {
        return false;
    }

    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.append(prefix).append("GmsClient: not connected").println();
    }

    // Asks the service for its remote interface: with no Play services, nothing answers.
    public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) {
    }
}
