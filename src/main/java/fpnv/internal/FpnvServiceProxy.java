package fpnv.internal;

import android.os.IBinder;

/**
 * The verification service in another process, reached through its binder.
 */
public final class FpnvServiceProxy implements FpnvService {
    public final IBinder remote;

    public FpnvServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        // Hands back the binder given at construction, including null if null was given.
        return remote;
    }
}
