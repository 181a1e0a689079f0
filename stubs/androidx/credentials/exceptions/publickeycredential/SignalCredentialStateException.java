package androidx.credentials.exceptions.publickeycredential;

// Stand-in for androidx.credentials' SignalCredentialStateException (androidx.credentials:credentials): the type only.
public class SignalCredentialStateException extends Exception {
}
