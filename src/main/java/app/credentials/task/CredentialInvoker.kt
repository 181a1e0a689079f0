/*
 * Wraps a request function and a continuation reference as a no-argument callable. Invoking it
 * passes both to CredentialProviderController.b when mode is 0, and to
 * CredentialProviderController.a for any other mode.
 */
package app.credentials.task

import androidx.credentials.playservices.controllers.CredentialProviderController
import kotlin.jvm.internal.Ref.ObjectRef

class CredentialInvoker(
    val request: (Any?) -> Any?,
    val continuation: ObjectRef<Unit>,
    val mode: Int,
) : () -> Any? {
    override fun invoke(): Any? =
        when (mode) {
            0 -> CredentialProviderController.b(request, continuation)
            else -> CredentialProviderController.a(request, continuation)
        }
}
