package androidx.credentials.exceptions;

// Stand-in for androidx.credentials' GetCredentialUnsupportedException (androidx.credentials:credentials): the type only.
public class GetCredentialUnsupportedException extends Exception {
}
