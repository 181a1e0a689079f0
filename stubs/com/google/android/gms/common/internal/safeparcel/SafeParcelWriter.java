package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

// Stand-in for Play services' SafeParcelWriter (com.google.android.gms:play-services-basement): writes
// an object as numbered fields, each with its size, inside an object header, so that a reader can
// skip fields it does not know (the SafeParcel format).
public final class SafeParcelWriter {
    static final int OBJECT_HEADER = 20293;

    private static void writeHeader(Parcel p, int id, int size) {
        if (size >= 0xFFFF) {
            p.writeInt(0xFFFF0000 | id);
            p.writeInt(size);
        } else {
            p.writeInt(size << 16 | id);
        }
    }

    private static int beginVariableData(Parcel p, int id) {
        p.writeInt(0xFFFF0000 | id);
        p.writeInt(0);
        return p.dataPosition();
    }

    private static void finishVariableData(Parcel p, int start) {
        int end = p.dataPosition();
        p.setDataPosition(start - 4);
        p.writeInt(end - start);
        p.setDataPosition(end);
    }

    public static int beginObjectHeader(Parcel p) {
        return beginVariableData(p, OBJECT_HEADER);
    }

    public static void finishObjectHeader(Parcel p, int start) {
        finishVariableData(p, start);
    }

    public static void writeInt(Parcel p, int id, int value) {
        writeHeader(p, id, 4);
        p.writeInt(value);
    }

    public static void writeString(Parcel p, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                writeHeader(p, id, 0);
            }
            return;
        }
        int start = beginVariableData(p, id);
        p.writeString(value);
        finishVariableData(p, start);
    }

    public static void writeIntegerList(Parcel p, int id, List<Integer> values, boolean writeNull) {
        if (values == null) {
            if (writeNull) {
                writeHeader(p, id, 0);
            }
            return;
        }
        int start = beginVariableData(p, id);
        p.writeInt(values.size());
        for (Integer v : values) {
            p.writeInt(v);
        }
        finishVariableData(p, start);
    }

    public static <T extends Parcelable> void writeTypedList(Parcel p, int id, List<T> values, boolean writeNull) {
        if (values == null) {
            if (writeNull) {
                writeHeader(p, id, 0);
            }
            return;
        }
        int start = beginVariableData(p, id);
        p.writeInt(values.size());
        for (T item : values) {
            if (item == null) {
                p.writeInt(0);
            } else {
                int lengthAt = p.dataPosition();
                p.writeInt(1);
                int itemStart = p.dataPosition();
                item.writeToParcel(p, 0);
                int itemEnd = p.dataPosition();
                p.setDataPosition(lengthAt);
                p.writeInt(itemEnd - itemStart);
                p.setDataPosition(itemEnd);
            }
        }
        finishVariableData(p, start);
    }
}
