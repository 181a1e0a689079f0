/*
 * Holds a callback and an index, and defers a call into one of five static helpers on
 * CredentialProviderFrameworkImpl until invoke runs. Each invoke passes the stored callback to
 * that helper.
 */
package androidx.credentials;

/**
 * Supplier that runs one of several callback handlers, chosen by the index given at construction.
 */
public final class nul_2 implements kotlin.jvm.functions.Function0 {
    public final int a;
    public final CredentialManagerCallback b;

    public nul_2(CredentialManagerCallback credentialManagerCallback, int i) {
        a = i;
        b = credentialManagerCallback;
    }

    @Override
    public final Object invoke() {
        // Indices 0 to 3 each select one fixed helper. Any other value, such as 4 or -1, falls to
        // the default branch and calls a.
        switch (a) {
            case 0:
                return CredentialProviderFrameworkImpl.b(b);
            case 1:
                return CredentialProviderFrameworkImpl.c(b);
            case 2:
                return CredentialProviderFrameworkImpl.e(b);
            case 3:
                return CredentialProviderFrameworkImpl.d(b);
            default:
                return CredentialProviderFrameworkImpl.a(b);
        }
    }
}
