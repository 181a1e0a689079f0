package com.google.android.gms.common.annotation;

// Stand-in for Play services' KeepForSdk annotation (com.google.android.gms:play-services-basement).
public @interface KeepForSdk {
}
