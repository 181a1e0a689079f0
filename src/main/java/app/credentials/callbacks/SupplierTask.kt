/*
 * Holds three untyped values and a kind; invoke casts them to the types the chosen static call
 * expects and returns that call's result. For kinds 3 to 5 the fields named executor and callback
 * carry a parser or supplier and a model object instead.
 */
package app.credentials.callbacks

import java.util.concurrent.Executor

import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.playservices.controllers.CredentialProviderController
import androidx.credentials.playservices.controllers.blockstore.createrestorecredential.CredentialProviderCreateRestoreCredentialController
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController

import com.inmobi.media.O0
import com.inmobi.media.Rn
import com.inmobi.media.Wh
import com.inmobi.media.e_2

import kotlin.jvm.internal.lpt7_2

import org.xmlpull.v1.XmlPullParser

import spanWrapper.Supplier

class SupplierTask(
    @JvmField val executor: Any?,
    @JvmField val callback: Any?,
    @JvmField val response: Any?,
    @JvmField val kind: Int
) : Supplier {

    /**
     * Casts are checked only when invoke runs, so a value of the wrong type for its kind throws
     * ClassCastException here; every cast target is nullable, so null passes through.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> CredentialProviderCreateRestoreCredentialController.i(executor as Executor?, callback as CredentialManagerCallback<*, *>?, response as CreateCredentialResponse?)
        1 -> CreatePublicKeyCredentialController.i(executor as Executor?, callback as CredentialManagerCallback<*, *>?, response as CreatePublicKeyCredentialResponse?)
        // Kind 2 forwards response without a cast, leaving its type to the callee.
        2 -> CredentialProviderController.b(executor as Executor?, callback as CredentialManagerCallback<*, *>?, response)
        // Kinds 3 and 4 reach the same method name; the cast type of response picks which overload
        // runs.
        3 -> Rn.a(executor as XmlPullParser?, callback as Rn?, response as lpt7_2?)
        4 -> Rn.a(executor as XmlPullParser?, callback as Rn?, response as ArrayList<*>?)
        else -> e_2.a(executor as Supplier?, callback as O0?, response as Wh?)
    }
}
