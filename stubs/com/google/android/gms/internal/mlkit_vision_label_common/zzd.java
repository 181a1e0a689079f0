package com.google.android.gms.internal.mlkit_vision_label_common;

// Stand-in for ML Kit image labeling's internal zzd (com.google.mlkit:image-labeling-common, shrunk
// name): builds "Name{key=value, ...}".
public final class zzd {
    private final StringBuilder sb;
    private boolean first = true;

    zzd(String name) {
        sb = new StringBuilder(name).append('{');
    }

    private zzd add(String key, Object value) {
        if (!first) {
            sb.append(", ");
        }
        first = false;
        sb.append(key).append('=').append(value);
        return this;
    }

    public zzd zza(String key, float value) {
        return add(key, value);
    }

    public zzd zzb(String key, int value) {
        return add(key, value);
    }

    public zzd zzc(String key, Object value) {
        return add(key, value);
    }

    @Override
    public String toString() {
        return sb.toString() + '}';
    }
}
