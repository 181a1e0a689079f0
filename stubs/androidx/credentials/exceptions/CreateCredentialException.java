package androidx.credentials.exceptions;

// Stand-in for androidx.credentials' CreateCredentialException (androidx.credentials:credentials): the type only.
public class CreateCredentialException extends Exception {
}
