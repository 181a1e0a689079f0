package androidx.credentials.playservices.controllers;

import androidx.credentials.CredentialManagerCallback;

// Stand-in for the Play services credential provider's ResponseUtils (androidx.credentials:credentials-play-services-auth):
// a sign-in service that signs no one in.
public class ResponseUtils {
    public static final class Companion {
        public void e(CredentialManagerCallback callback) {
        }
    }
}
