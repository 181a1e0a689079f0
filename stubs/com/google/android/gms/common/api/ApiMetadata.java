package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Stand-in for Play services' ApiMetadata (com.google.android.gms:play-services-base): metadata that
// comes with an API result; it carries no fields here.
public final class ApiMetadata extends AbstractSafeParcelable {

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        SafeParcelWriter.finishObjectHeader(dest, SafeParcelWriter.beginObjectHeader(dest));
    }

    public static final Parcelable.Creator<ApiMetadata> CREATOR = new Parcelable.Creator<ApiMetadata>() {
        @Override
        public ApiMetadata createFromParcel(Parcel p) {
            int end = SafeParcelReader.validateObjectHeader(p);
            while (p.dataPosition() < end) {
                SafeParcelReader.skipUnknownField(p, SafeParcelReader.readHeader(p));
            }
            return new ApiMetadata();
        }

        @Override
        public ApiMetadata[] newArray(int size) {
            return new ApiMetadata[size];
        }
    };
}
