package androidx.credentials;

// Stand-in for androidx.credentials' CredentialManagerCallback (androidx.credentials:credentials): the type only.
public interface CredentialManagerCallback<R, E> {
}
