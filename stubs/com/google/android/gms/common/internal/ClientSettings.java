package com.google.android.gms.common.internal;

// Stand-in for Play services' ClientSettings (com.google.android.gms:play-services-base): the type only.
public final class ClientSettings {
}
