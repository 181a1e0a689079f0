package app.credentials.task

import androidx.credentials.playservices.controllers.CredentialProviderController
import handlers.ContextCallbackHolder
import handlers.Supplier
import kotlin.jvm.internal.lpt9

class CredentialInvoker(
    val request: ContextCallbackHolder,
    val continuation: lpt9<Unit>,
    val mode: Int,
) : Supplier<Any?> {
    /**
     * Mode 0 selects b; every other value, negative ones included, selects a.
     */
    override fun invoke(): Any? =
        when (mode) {
            0 -> CredentialProviderController.b(request, continuation)
            else -> CredentialProviderController.a(request, continuation)
        }
}
