package androidx.credentials.exceptions;

// Stand-in for androidx.credentials' GetCredentialUnknownException (androidx.credentials:credentials): the type only.
public class GetCredentialUnknownException extends Exception {
}
