package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Stand-in for Play services' Status (com.google.android.gms:play-services-basement): a status code
// (0 or less is success) and its message, parcelled as SafeParcel fields 1 and 2.
public final class Status extends AbstractSafeParcelable {
    public final int statusCode;
    public final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes code and message only; the library also parcels a resolution.
        int header = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, statusCode);
        SafeParcelWriter.writeString(dest, 2, statusMessage, false);
        SafeParcelWriter.finishObjectHeader(dest, header);
    }

    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel p) {
            int end = SafeParcelReader.validateObjectHeader(p);
            int code = 0;
            String message = null;
            while (p.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(p);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        code = SafeParcelReader.readInt(p, header);
                        break;
                    case 2:
                        message = SafeParcelReader.createString(p, header);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(p, header);
                }
            }
            SafeParcelReader.ensureAtEnd(p, end);
            return new Status(code, message);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    @Override
    public String toString() {
        // Resolution is fixed at null here.
        return "Status{statusCode=" + statusCode + ", resolution=null, message=" + statusMessage + "}";
    }
}
