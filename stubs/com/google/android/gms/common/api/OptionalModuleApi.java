package com.google.android.gms.common.api;

// Stand-in for Play services' OptionalModuleApi (com.google.android.gms:play-services-base): the
// optional features an API needs.
public interface OptionalModuleApi {
    com.google.android.gms.common.Feature[] getOptionalFeatures();
}
