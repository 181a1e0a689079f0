package com.google.android.gms.identitycredentials;

// Stand-in for Play services identity credentials' SignalCredentialStateResponse
// (com.google.android.gms:play-services-identity-credentials): the type only.
public class SignalCredentialStateResponse {
}
