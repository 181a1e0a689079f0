/*
 * Defers one of three credential-controller calls until run, choosing it from kind and passing the
 * stored callback and request along unchanged; no other state is held, so every run repeats the
 * same call.
 */
package app.credentials.callbacks

import androidx.credentials.CredentialManagerCallback
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import androidx.credentials.playservices.controllers.blockstore.createrestorecredential.CredentialProviderCreateRestoreCredentialController
import androidx.credentials.playservices.controllers.blockstore.getrestorecredential.CredentialProviderGetRestoreCredentialController

import kotlin.jvm.internal.Ref.ObjectRef

class CallbackRunnable(
    @JvmField val callback: CredentialManagerCallback<*, *>?,
    @JvmField val request: ObjectRef<*>?,
    @JvmField val kind: Int
) : Runnable {

    override fun run() {
        // Kinds 0 and 1 pick fixed targets; every other value, negatives included, reaches the
        // else branch.
        when (kind) {
            0 -> CredentialProviderCreateRestoreCredentialController.j(callback, request)
            1 -> CredentialProviderGetRestoreCredentialController.c(callback, request)
            else -> CredentialProviderPlayServicesImpl.`$r8$lambda$6hgEWG45v25sqOSwyxD9AA8BabI`(callback, request)
        }
    }
}
