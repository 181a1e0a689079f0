/*
 * Defers delivery of a credential callback: a Runnable carries one CredentialManagerCallback and
 * an integer selector, and run() passes that callback to exactly one static handler chosen by the
 * selector. Both fields are final, so the same object can be posted to an executor and will always
 * reach the same target.
 */
package dispatch;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;
import androidx.credentials.playservices.controllers.ResponseUtils;
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.getcredential.GetCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.signalcredentialstate.SignalCredentialStateController;

public final class CallbackRunnable implements Runnable {
    /**
     * Selects the handler in run(). Values 0 to 10 each map to a named target, and the value is
     * fixed at construction.
     */
    public final int kind;
    public final CredentialManagerCallback callback;

    /**
     * The callback comes first and the selector last, which is the reverse of the field
     * declaration order.
     */
    public CallbackRunnable(CredentialManagerCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Each case hands the stored callback to its target and returns at once, so no case falls
        // through. For example, kind 8 goes to CreatePublicKeyCredentialController.g and kind 9 to
        // its o method.
        switch (this.kind) {
            case 0:
                SignalCredentialStateController.g(this.callback);
                return;
            case 1:
                CredentialProviderPlayServicesImpl.$r8$lambda$5b_NZniORttBMkbFQZx_nT7Z9tM(this.callback);
                return;
            case 2:
                CredentialProviderPlayServicesImpl.$r8$lambda$VaWGKHMq8i7_ItapkC_lFK107fk(this.callback);
                return;
            case 3:
                CredentialProviderPlayServicesImpl.$r8$lambda$DfT1zIu2fR0eiSNwtnuBSJy7kq8(this.callback);
                return;
            case 4:
                CredentialProviderPlayServicesImpl.$r8$lambda$4jXvrTRoERmCISXRfwXYkLdVeEA(this.callback);
                return;
            case 5:
                CredentialProviderPlayServicesImpl.$r8$lambda$33t67ADGbdHQ3I8DmDG2pssxk8c(this.callback);
                return;
            case 6:
                CredentialProviderPlayServicesImpl.$r8$lambda$AHEPAGD45_gIS5fVQxoF8ULId_Y(this.callback);
                return;
            case 7:
                CredentialProviderPlayServicesImpl.$r8$lambda$CzTvhVIglA1BRk85Mc5RmIPn_9A(this.callback);
                return;
            case 8:
                CreatePublicKeyCredentialController.g(this.callback);
                return;
            case 9:
                CreatePublicKeyCredentialController.o(this.callback);
                return;
            case 10:
                GetCredentialController.c(this.callback);
                return;
            default:
                ((ResponseUtils.Companion)null).e(this.callback);
        }
    }
}
