package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

// Stand-in for Play services' AbstractSafeParcelable (com.google.android.gms:play-services-basement):
// a Parcelable written in the SafeParcel format (SafeParcelWriter).
public abstract class AbstractSafeParcelable implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
