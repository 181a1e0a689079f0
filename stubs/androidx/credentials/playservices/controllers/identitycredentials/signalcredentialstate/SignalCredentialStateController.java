package androidx.credentials.playservices.controllers.identitycredentials.signalcredentialstate;

import androidx.credentials.CredentialManagerCallback;

import com.google.android.gms.identitycredentials.SignalCredentialStateResponse;

import java.util.concurrent.Executor;

// Stand-in for the Play services credential provider's SignalCredentialStateController
// (androidx.credentials:credentials-play-services-auth): a sign-in service that signs no one in.
public class SignalCredentialStateController {
    public static Object e(Executor executor, SignalCredentialStateController controller, CredentialManagerCallback callback, SignalCredentialStateResponse response) {
        return null;
    }

    public static void g(CredentialManagerCallback callback) {
    }

    public static void h(Exception e, Executor executor, CredentialManagerCallback callback) {
    }

    public static void c(androidx.credentials.CredentialManagerCallback callback, androidx.credentials.exceptions.publickeycredential.SignalCredentialStateException e) {
    }

    public static void f(androidx.credentials.CredentialManagerCallback callback, androidx.credentials.SignalCredentialStateResponse response) {
    }
}
