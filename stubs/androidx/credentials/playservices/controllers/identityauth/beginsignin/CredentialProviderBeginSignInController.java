package androidx.credentials.playservices.controllers.identityauth.beginsignin;

import android.os.CancellationSignal;

// Stand-in for the Play services credential provider's CredentialProviderBeginSignInController (androidx.credentials:credentials-play-services-auth):
// a sign-in service that signs no one in; a failure has no request left to report to.
public class CredentialProviderBeginSignInController {
    public static void e(CredentialProviderBeginSignInController controller, CancellationSignal cancellationSignal, Exception e) {
    }

    public static Object t(CredentialProviderBeginSignInController p0) { return null; }

    public static void q(CredentialProviderBeginSignInController controller, kotlin.jvm.internal.Ref.ObjectRef error) {
    }

    public static void s(CredentialProviderBeginSignInController controller, androidx.credentials.exceptions.GetCredentialUnknownException e) {
    }

    public static void p(CredentialProviderBeginSignInController controller, androidx.credentials.GetCredentialResponse response) {
    }
}
