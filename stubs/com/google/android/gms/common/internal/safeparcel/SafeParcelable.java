package com.google.android.gms.common.internal.safeparcel;

// Stand-in for Play services' SafeParcelable (com.google.android.gms:play-services-basement): the
// annotation that names a class's creator.
public interface SafeParcelable {

    @interface Class {
        String creator();
    }
}
