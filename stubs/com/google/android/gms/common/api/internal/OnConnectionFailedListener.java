package com.google.android.gms.common.api.internal;

// Stand-in for Play services' OnConnectionFailedListener (com.google.android.gms:play-services-base): the type only.
public interface OnConnectionFailedListener {
}
