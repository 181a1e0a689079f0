/*
 * Binder callback whose completion source the version-0 stub handler settles; attaching the
 * descriptor lets incoming transactions pass enforceInterface.
 */
package fpnv.internal

import com.google.android.gms.tasks.TaskCompletionSource

class FpnvCallbacks(completionSource : TaskCompletionSource<Any?>)
    : FpnvServiceStub(0) {
    @JvmField val completionSource : TaskCompletionSource<Any?> = completionSource
    init {
        this.attachInterface(this, "com.google.firebase.pnv.internal.IFpnvCallbacks")
    }
}
