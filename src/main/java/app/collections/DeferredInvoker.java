/*
 * Packs a deferred call into a Function0. The kind, fixed at construction, picks which static
 * helper invoke() passes the stored argument to, and that helper's result is returned. Every
 * invoke() makes the call again, because nothing is cached. The argument is cast to the type each
 * case needs, so a kind paired with the wrong argument type fails with ClassCastException only
 * when invoke() runs, not at construction.
 */
package app.collections;

import android.content.Context;

import androidx.credentials.playservices.controllers.identityauth.beginsignin.CredentialProviderBeginSignInController;
import androidx.credentials.playservices.controllers.identityauth.createpassword.CredentialProviderCreatePasswordController;
import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController;
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController;
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController;

import com.inmobi.media.C0;
import com.inmobi.media.Ee;
import com.inmobi.media.Ej;
import com.inmobi.media.Fa;
import com.inmobi.media.H1;
import com.inmobi.media.Id;
import com.inmobi.media.J3;
import com.inmobi.media.N0;
import com.inmobi.media.Ol;
import com.inmobi.media.V2;
import com.inmobi.media.bc;
import com.inmobi.media.d;
import com.inmobi.media.fe;
import com.inmobi.media.gq;
import com.inmobi.media.ib;
import com.inmobi.media.kp;
import com.inmobi.media.r_2;
import com.inmobi.media.s3_2;
import com.inmobi.media.t2_2;
import com.inmobi.media.w6;
import com.inmobi.media.wi;
import com.inmobi.media.xi;

import kotlin.jvm.functions.Function0;

public final class DeferredInvoker implements Function0 {

    public final int kind;

    public DeferredInvoker(Object arg, int kind) {

        this.kind = kind;

        this.arg = arg;

    }

    public final Object arg;

    @Override
    public final Object invoke() {
        switch (kind) {
            // Kind 0 acts as a constant supplier: the stored argument itself is the result.
            case 0:

                return arg;
            // Kinds 1 to 5 each pass a credential controller back to a static method of that
            // controller's own class.
            case 1:

                return CredentialProviderBeginSignInController.t((CredentialProviderBeginSignInController) arg);
            case 2:

                return CredentialProviderCreatePasswordController.c((CredentialProviderCreatePasswordController) arg);
            case 3:

                return CredentialProviderCreatePublicKeyCredentialController.i((CredentialProviderCreatePublicKeyCredentialController) arg);
            case 4:

                return CredentialProviderGetSignInIntentController.v((CredentialProviderGetSignInIntentController) arg);
            case 5:

                return CreateDigitalCredentialController.e((CreateDigitalCredentialController) arg);
            case 6:

                return C0.b((C0) arg);
            case 7:

                return Ee.a((Ee) arg);
            case 8:

                // Here the argument must be a String rather than an instance of the class being
                // called.
                return Ej.m((String) arg);
            case 9:

                return H1.a((H1) arg);
            case 10:

                return Id.a((Id) arg);
            case 11:

                // The argument's cast type differs from the class whose method is called; kinds 13
                // and the default case work the same way.
                return J3.b((s3_2) arg);
            case 12:

                return N0.a((N0) arg);
            case 13:

                return Ol.a((Fa) arg);
            case 14:

                return V2.a((V2) arg);
            case 15:

                return bc.a((bc) arg);
            case 16:

                // The argument is itself a Function0 and is passed on as it is.
                return d.b((Function0) arg);
            case 17:

                return fe.a((fe) arg);
            case 18:

                return gq.a((gq) arg);
            case 19:

                return ib.d((ib) arg);
            case 20:

                return kp.a((kp) arg);
            case 21:

                // Kind 21 expects an Android Context as its argument.
                return r_2.a((Context) arg);
            case 22:

                return t2_2.e((t2_2) arg);
            case 23:

                return w6.a((w6) arg);
            // Any kind outside 0 to 23, negative values included, lands here, so the argument must
            // then be a wi.
            default:

                return xi.b((wi) arg);

        }

    }

}
