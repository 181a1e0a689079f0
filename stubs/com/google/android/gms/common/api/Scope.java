package com.google.android.gms.common.api;

// Stand-in for Play services' Scope (com.google.android.gms:play-services-basement): an OAuth scope name.
public final class Scope {
    public final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}
