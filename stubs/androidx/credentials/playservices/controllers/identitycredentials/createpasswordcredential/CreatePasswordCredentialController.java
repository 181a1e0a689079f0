package androidx.credentials.playservices.controllers.identitycredentials.createpasswordcredential;

// Stand-in for the Play services credential provider's CreatePasswordCredentialController
// (androidx.credentials:credentials-play-services-auth): a sign-in service that signs no one in; its
// short-named call does nothing.
public class CreatePasswordCredentialController {
    public static void h(CreatePasswordCredentialController controller, androidx.credentials.CreateCredentialResponse response) {
    }
}
