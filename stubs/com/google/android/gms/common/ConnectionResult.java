package com.google.android.gms.common;

// Stand-in for Play services' ConnectionResult (com.google.android.gms:play-services-basement): the type only.
public class ConnectionResult {
}
