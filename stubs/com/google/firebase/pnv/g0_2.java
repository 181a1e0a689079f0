package com.google.firebase.pnv;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Stand-in for the Firebase phone-number verification SDK's carrier capability (com.google.firebase:firebase-pnv,
// shrunk name g0_2): a result code (a), a carrier id (b) and a support status (c), the fields that
// VerificationSupportResultMapper reads; written as SafeParcel fields 1 to 3.
public final class g0_2 extends AbstractSafeParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<g0_2> CREATOR = (Parcelable.Creator<g0_2>) (Parcelable.Creator<?>) new parcel.SafeParcelCreator(1);

    public final int a;
    public final String b;
    public final int c;

    public g0_2(int a, String b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, a);
        SafeParcelWriter.writeString(dest, 2, b, false);
        SafeParcelWriter.writeInt(dest, 3, c);
        SafeParcelWriter.finishObjectHeader(dest, header);
    }
}
