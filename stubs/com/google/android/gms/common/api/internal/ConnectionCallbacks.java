package com.google.android.gms.common.api.internal;

// Stand-in for Play services' ConnectionCallbacks (com.google.android.gms:play-services-base): the type only.
public interface ConnectionCallbacks {
}
