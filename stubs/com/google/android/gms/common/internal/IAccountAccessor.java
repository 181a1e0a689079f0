package com.google.android.gms.common.internal;

// Stand-in for Play services' IAccountAccessor (com.google.android.gms:play-services-basement): the type only.
public interface IAccountAccessor {
}
