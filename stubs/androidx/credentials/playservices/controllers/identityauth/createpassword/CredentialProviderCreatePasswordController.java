package androidx.credentials.playservices.controllers.identityauth.createpassword;

import android.os.CancellationSignal;

// Stand-in for the Play services credential provider's CredentialProviderCreatePasswordController (androidx.credentials:credentials-play-services-auth):
// a sign-in service that signs no one in; a failure has no request left to report to.
public class CredentialProviderCreatePasswordController {
    public static void i(CredentialProviderCreatePasswordController controller, CancellationSignal cancellationSignal, Exception e) {
    }

    public static Object c(CredentialProviderCreatePasswordController p0) { return null; }

    public static void k(CredentialProviderCreatePasswordController controller, androidx.credentials.CreateCredentialResponse response) {
    }
}
