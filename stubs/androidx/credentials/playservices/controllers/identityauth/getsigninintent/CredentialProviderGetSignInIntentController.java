package androidx.credentials.playservices.controllers.identityauth.getsigninintent;

import android.os.CancellationSignal;

// Stand-in for the Play services credential provider's CredentialProviderGetSignInIntentController (androidx.credentials:credentials-play-services-auth):
// a sign-in service that signs no one in; a failure has no request left to report to.
public class CredentialProviderGetSignInIntentController {
    public static void s(CredentialProviderGetSignInIntentController controller, CancellationSignal cancellationSignal, Exception e) {
    }
}
