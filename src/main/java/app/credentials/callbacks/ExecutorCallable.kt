/*
 * Wraps one of three credential-controller calls as a zero-argument function: invoke selects the
 * call by kind, passes the stored executor, callback and request along unchanged, and returns
 * whatever that call returns, so the caller receives its result directly.
 */
package app.credentials.callbacks

import java.util.concurrent.Executor

import androidx.credentials.CredentialManagerCallback
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import androidx.credentials.playservices.controllers.blockstore.createrestorecredential.CredentialProviderCreateRestoreCredentialController
import androidx.credentials.playservices.controllers.blockstore.getrestorecredential.CredentialProviderGetRestoreCredentialController

import kotlin.jvm.internal.Ref.ObjectRef

import kotlin.jvm.functions.Function0

class ExecutorCallable(
    @JvmField val executor: Executor?,
    @JvmField val callback: CredentialManagerCallback<*, *>?,
    @JvmField val request: ObjectRef<*>?,
    @JvmField val kind: Int
) : Function0<Any?> {

    /**
     * Any kind other than 0 or 1 falls to the else branch rather than failing.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> CredentialProviderCreateRestoreCredentialController.f(executor, callback, request)
        1 -> CredentialProviderGetRestoreCredentialController.g(executor, callback, request)
        else -> CredentialProviderPlayServicesImpl.`$r8$lambda$Jp6F_38VqvEs6gDaslAQ8y_YdwY`(executor, callback, request)
    }
}
