/*
 * Google Play services client that binds to the phone number verification service by its start
 * action and service descriptor, declares its required features and minimum services APK version,
 * and turns the bound binder into a service interface. Dump and remote-service requests reach the
 * base class only when their nullable arguments are present.
 */
package fpnv.internal

import android.content.Context
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import com.google.android.gms.common.Feature
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.internal.ConnectionCallbacks
import com.google.android.gms.common.api.internal.OnConnectionFailedListener
import com.google.android.gms.common.internal.ClientSettings
import com.google.android.gms.common.internal.GmsClient
import com.google.android.gms.common.internal.IAccountAccessor
import java.io.FileDescriptor
import java.io.PrintWriter

class FpnvClient(context : Context, looper : Looper, clientVersion : Int,
                 settings : ClientSettings, callbacks : ConnectionCallbacks,
                 listener : OnConnectionFailedListener) :
    GmsClient<IInterface>(context, looper, clientVersion, settings, callbacks, listener) {

    override fun getApiFeatures(): Array<Feature> = FpnvFeatures.ALL_FEATURES

    override fun getMinApkVersion(): Int = 17895000

    override fun getServiceDescriptor(): String = "com.google.firebase.pnv.internal.IFpnvService"

    override fun getStartServiceAction(): String = "com.google.android.gms.firebase.fpnv.service.START"

    override fun getUseDynamicLookup(): Boolean = true

    override fun usesClientTelemetry(): Boolean = true

    /**
     * Nothing is written when either descriptor or args is null.
     */
    override fun dump(prefix: String, descriptor: FileDescriptor?, writer: PrintWriter, args: Array<String>?) {
        if (descriptor != null && args != null) {
            super.dump(prefix, descriptor, writer, args)
        }
    }

    /**
     * A null scopes set skips the base call entirely.
     */
    override fun getRemoteService(accessor: IAccountAccessor?, scopes: Set<Scope>?) {
        if (scopes != null) {
            super.getRemoteService(accessor, scopes)
        }
    }

    override fun createServiceInterface(iBinder: IBinder) : IInterface {
        // A non-null local interface means the service object lives in this process, so it is used
        // directly; the descriptor must match getServiceDescriptor.
        val localInterface: IInterface? = iBinder.queryLocalInterface("com.google.firebase.pnv.internal.IFpnvService")
        if (localInterface is FpnvService) {
            return localInterface
        }
        // Otherwise calls cross processes through a proxy over the binder.
        return FpnvServiceProxy(iBinder)
    }
}
