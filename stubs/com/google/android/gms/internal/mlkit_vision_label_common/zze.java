package com.google.android.gms.internal.mlkit_vision_label_common;

// Stand-in for ML Kit image labeling's internal zze (com.google.mlkit:image-labeling-common, shrunk
// name): the text form helper of an object.
public final class zze {

    public static zzd zza(Object self) {
        return new zzd(self.getClass().getSimpleName());
    }
}
