package androidx.credentials;

// Stand-in for CreateCredentialResponse (type only) of the Play services credential provider (androidx.credentials:credentials-play-services-auth), a sign-in service that signs no one in: the SDK is not in
// the build; the calls that the program makes do nothing and answer nothing.
public class CreateCredentialResponse {

}
