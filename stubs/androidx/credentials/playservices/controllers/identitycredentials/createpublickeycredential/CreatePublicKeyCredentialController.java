package androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential;

import androidx.credentials.CredentialManagerCallback;

// Stand-in for the Play services credential provider's CreatePublicKeyCredentialController
// (androidx.credentials:credentials-play-services-auth): a sign-in service that signs no one in.
public class CreatePublicKeyCredentialController {
    public static void g(CredentialManagerCallback callback) {
    }

    public static void o(CredentialManagerCallback callback) {
    }

    public static void n(CredentialManagerCallback callback, androidx.credentials.CreateCredentialResponse response) {
    }

    public static void m(CredentialManagerCallback callback, androidx.credentials.exceptions.CreateCredentialException e) {
    }

    public static void q(CreatePublicKeyCredentialController controller, androidx.credentials.CreateCredentialResponse response) {
    }
}
