package androidx.credentials;

// Stand-in for the platform credential provider CredentialProviderFrameworkImpl (androidx.credentials:credentials; short names of its calls), a sign-in service that signs no one in: the SDK is not in
// the build; the calls that the program makes do nothing and answer nothing.
public class CredentialProviderFrameworkImpl {

    public static Object a(CredentialManagerCallback p0) { return null; }

    public static Object b(CredentialManagerCallback p0) { return null; }

    public static Object c(CredentialManagerCallback p0) { return null; }

    public static Object d(CredentialManagerCallback p0) { return null; }

    public static Object e(CredentialManagerCallback p0) { return null; }
}
