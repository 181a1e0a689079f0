package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.pnv.CapabilityList;
import com.google.firebase.pnv.DigitalCredentialPayload;
import com.google.firebase.pnv.SimOperatorInfo;
import com.google.firebase.pnv.SimSlotList;
import com.google.firebase.pnv.VerificationSupportResult;
import com.google.firebase.pnv.VerificationToken;
import com.google.firebase.pnv.g0_2;

import java.util.ArrayList;

// Stand-in for the Firebase phone-number verification SDK's shared SafeParcel creator
// (com.google.firebase:firebase-pnv): kind picks the type it reads back from what its writeToParcel
// wrote: 1 carrier capability, 2 DigitalCredentialPayload, 3 SimOperatorInfo, 4 VerificationSupportResult,
// 5 CapabilityList (of carrier capabilities), 6 VerificationToken, 7 SimSlotList.
public final class SafeParcelCreator implements Parcelable.Creator<Object> {
    private final int kind;

    public SafeParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel p) {
        int end = SafeParcelReader.validateObjectHeader(p);
        int i1 = 0;
        int i3 = 0;
        String s = null;
        ArrayList list = null;
        while (p.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(p);
            int id = SafeParcelReader.getFieldId(header);
            boolean stringField = kind == 2 || kind == 6 ? id == 1 : id == 2;
            if (stringField) {
                s = SafeParcelReader.createString(p, header);
            } else if (id == 1 && kind == 5) {
                list = SafeParcelReader.createTypedList(p, header, g0_2.CREATOR);
            } else if (id == 1 && kind == 7) {
                list = SafeParcelReader.createIntegerList(p, header);
            } else if (id == 1 && (kind == 1 || kind == 3 || kind == 4)) {
                i1 = SafeParcelReader.readInt(p, header);
            } else if (id == 3 && (kind == 1 || kind == 3 || kind == 4)) {
                i3 = SafeParcelReader.readInt(p, header);
            } else {
                SafeParcelReader.skipUnknownField(p, header);
            }
        }
        SafeParcelReader.ensureAtEnd(p, end);
        switch (kind) {
            case 1:
                return new g0_2(i1, s, i3);
            case 2:
                return new DigitalCredentialPayload(s);
            case 3:
                return new SimOperatorInfo(i1, s, i3);
            case 4:
                return new VerificationSupportResult(i1, s, i3);
            case 5:
                return new CapabilityList(list != null ? list : new ArrayList());
            case 6:
                return new VerificationToken(s);
            default:
                return new SimSlotList(list != null ? list : new ArrayList());
        }
    }

    @Override
    public Object[] newArray(int size) {
        // An untyped array here; SafeParcel creators give an array of their own type.
        return new Object[size];
    }
}
