/*
 * Implements PhoneNumberVerification by holding the supplied verification API client and
 * credential manager as public fields; the context, client key, app id and API key parameters are
 * only taken by the constructor. Construction also builds a coroutine scope on the main
 * dispatcher.
 */
package fpnv.internal

import android.content.Context
import androidx.credentials.CredentialManager
import com.google.android.gms.common.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class FirebasePhoneNumberVerificationImpl(context: Context,
                                          callbacks: VerificationApiClient,
                                          credentialManager: CredentialManager,
                                          clientKey: ClientKey,
                                          appId: String,
                                          apiKey : String): PhoneNumberVerification{
    companion object {
        @JvmField val LOGGER = Logger("fpnvsdk", "FirebasePhoneNumberVerificationImpl")
    }

    @JvmField val callbacks: VerificationApiClient = callbacks
    @JvmField val credentialManager: CredentialManager = credentialManager

    init {
        // A supervisor job keeps one failed child from cancelling its siblings.
        val handle = SupervisorJob()
        CoroutineScope(handle + Dispatchers.Main)
    }
}
