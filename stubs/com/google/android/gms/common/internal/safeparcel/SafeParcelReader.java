package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

// Stand-in for Play services' SafeParcelReader (com.google.android.gms:play-services-basement): reads
// what SafeParcelWriter wrote, field by field; unknown fields are skipped by their size.
public final class SafeParcelReader {

    public static int readHeader(Parcel p) {
        return p.readInt();
    }

    public static int getFieldId(int header) {
        return header & 0xFFFF;
    }

    public static int readSize(Parcel p, int header) {
        return (header & 0xFFFF0000) != 0xFFFF0000 ? (header >> 16) & 0xFFFF : p.readInt();
    }

    // Reads the object header and gives the position where the object ends.
    public static int validateObjectHeader(Parcel p) {
        int header = readHeader(p);
        int size = readSize(p, header);
        int start = p.dataPosition();
        if (getFieldId(header) != SafeParcelWriter.OBJECT_HEADER) {
            throw new IllegalArgumentException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        // End is not checked against the data size, as the library does.
        return start + size;
    }

    /**
     * Size is not checked; the library throws unless an int field is 4 bytes.
     */
    public static int readInt(Parcel p, int header) {
        readSize(p, header);
        return p.readInt();
    }

    public static String createString(Parcel p, int header) {
        int size = readSize(p, header);
        int start = p.dataPosition();
        if (size == 0) {
            return null;
        }
        String value = p.readString();
        p.setDataPosition(start + size);
        return value;
    }

    public static ArrayList<Integer> createIntegerList(Parcel p, int header) {
        int size = readSize(p, header);
        int start = p.dataPosition();
        if (size == 0) {
            return null;
        }
        ArrayList<Integer> list = new ArrayList<>();
        int n = p.readInt();
        for (int i = 0; i < n; i++) {
            list.add(p.readInt());
        }
        p.setDataPosition(start + size);
        return list;
    }

    public static <T> ArrayList<T> createTypedList(Parcel p, int header, Parcelable.Creator<T> creator) {
        int size = readSize(p, header);
        int start = p.dataPosition();
        if (size == 0) {
            return null;
        }
        int n = p.readInt();
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(p.readInt() != 0 ? creator.createFromParcel(p) : null);
        }
        p.setDataPosition(start + size);
        return list;
    }

    public static void skipUnknownField(Parcel p, int header) {
        int size = readSize(p, header);
        p.setDataPosition(p.dataPosition() + size);
    }

    public static void ensureAtEnd(Parcel p, int end) {
        if (p.dataPosition() != end) {
            throw new IllegalArgumentException("Overread allowed size end=" + end);
        }
    }
}
