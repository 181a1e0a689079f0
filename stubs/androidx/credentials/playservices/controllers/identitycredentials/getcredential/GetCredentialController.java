package androidx.credentials.playservices.controllers.identitycredentials.getcredential;

import androidx.credentials.CredentialManagerCallback;

// Stand-in for the Play services credential provider's GetCredentialController
// (androidx.credentials:credentials-play-services-auth): a sign-in service that signs no one in.
public class GetCredentialController {
    public static void c(CredentialManagerCallback callback) {
    }
}
