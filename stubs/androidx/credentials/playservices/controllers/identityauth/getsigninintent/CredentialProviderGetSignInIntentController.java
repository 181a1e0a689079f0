package androidx.credentials.playservices.controllers.identityauth.getsigninintent;

import android.os.CancellationSignal;

// Stand-in for the Play services credential provider's CredentialProviderGetSignInIntentController (androidx.credentials:credentials-play-services-auth):
// a sign-in service that signs no one in; a failure has no request left to report to.
public class CredentialProviderGetSignInIntentController {
    public static void s(CredentialProviderGetSignInIntentController controller, CancellationSignal cancellationSignal, Exception e) {
    }

    public static Object v(CredentialProviderGetSignInIntentController p0) { return null; }

    public static void g(CredentialProviderGetSignInIntentController controller, androidx.credentials.GetCredentialResponse response) {
    }

    public static void h(CredentialProviderGetSignInIntentController controller, kotlin.jvm.internal.Ref.ObjectRef error) {
    }

    public static void k(CredentialProviderGetSignInIntentController controller, androidx.credentials.exceptions.GetCredentialUnknownException e) {
    }

    public static void u(CredentialProviderGetSignInIntentController controller, androidx.credentials.exceptions.GetCredentialUnsupportedException e) {
    }
}
