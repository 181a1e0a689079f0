package androidx.credentials.playservices.controllers.blockstore.getrestorecredential;

// Stand-in for CredentialProviderGetRestoreCredentialController (short names of its calls) of the Play services credential provider (androidx.credentials:credentials-play-services-auth), a sign-in service that signs no one in: the SDK is not in
// the build; the calls that the program makes do nothing and answer nothing.
public class CredentialProviderGetRestoreCredentialController {

    public static Object e(Exception p0, java.util.concurrent.Executor p1, androidx.credentials.CredentialManagerCallback p2) { return null; }

    public static void h(android.os.CancellationSignal p0, java.util.concurrent.Executor p1, androidx.credentials.CredentialManagerCallback p2, Exception p3) {}

    public static void k(androidx.credentials.CredentialManagerCallback p0, Exception p1) {}

    public static void c(androidx.credentials.CredentialManagerCallback p0, kotlin.jvm.internal.Ref.ObjectRef p1) {}

    public static Object g(java.util.concurrent.Executor p0, androidx.credentials.CredentialManagerCallback p1, kotlin.jvm.internal.Ref.ObjectRef p2) { return null; }
}
