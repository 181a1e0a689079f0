package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

// Stand-in for Play services' GoogleApiClient (com.google.android.gms:play-services-base): its failure listener.
public abstract class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
