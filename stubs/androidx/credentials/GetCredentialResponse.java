package androidx.credentials;

// Stand-in for androidx.credentials' GetCredentialResponse (androidx.credentials:credentials): the type only.
public class GetCredentialResponse {
}
