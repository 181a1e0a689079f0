package com.google.android.gms.internal.mlkit_vision_label_common;

// Stand-in for ML Kit image labeling's internal zzi (com.google.mlkit:image-labeling-common, shrunk
// name): a null string as the empty one.
public final class zzi {

    public static String zza(String value) {
        return value == null ? "" : value;
    }
}
