package androidx.credentials;

// Stand-in for androidx.credentials' SignalCredentialStateResponse (androidx.credentials:credentials): the type only.
public class SignalCredentialStateResponse {
}
