package androidx.credentials.playservices.controllers.identityauth.createpublickeycredential;

import android.os.CancellationSignal;

// Stand-in for the Play services credential provider's CredentialProviderCreatePublicKeyCredentialController (androidx.credentials:credentials-play-services-auth):
// a sign-in service that signs no one in; a failure has no request left to report to.
public class CredentialProviderCreatePublicKeyCredentialController {
    public static void r(CredentialProviderCreatePublicKeyCredentialController controller, CancellationSignal cancellationSignal, Exception e) {
    }

    public static Object i(CredentialProviderCreatePublicKeyCredentialController p0) { return null; }

    public static void d(CredentialProviderCreatePublicKeyCredentialController controller, androidx.credentials.CreateCredentialResponse response) {
    }
}
