package androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential;

// Stand-in for CreateDigitalCredentialController (short names of its calls) of the Play services credential provider
// (androidx.credentials:credentials-play-services-auth), a sign-in service that signs no one in: the
// calls that the program makes do nothing and answer nothing.
public class CreateDigitalCredentialController {

    public static void d(androidx.credentials.CredentialManagerCallback p0, Exception p1) {}

    public static Object e(CreateDigitalCredentialController p0) { return null; }

    public static void f(android.os.CancellationSignal p0, java.util.concurrent.Executor p1, androidx.credentials.CredentialManagerCallback p2, Exception p3) {}

    public static Object j(Exception p0, java.util.concurrent.Executor p1, androidx.credentials.CredentialManagerCallback p2) { return null; }

    public static void n(CreateDigitalCredentialController controller, androidx.credentials.CreateCredentialResponse response) {
    }
}
