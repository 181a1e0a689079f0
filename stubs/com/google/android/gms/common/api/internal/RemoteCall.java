package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

// Stand-in for Play services' RemoteCall (com.google.android.gms:play-services-base): a call made on a
// connected client with the task source to complete.
public interface RemoteCall<A, B> {
    void accept(A client, B taskSource) throws RemoteException;
}
