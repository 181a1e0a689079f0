package com.google.android.gms.common.internal;

import java.util.Arrays;

// Stand-in for Play services' Objects (com.google.android.gms:play-services-basement): null-safe
// equality and a hash of several values.
public final class Objects {

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static int hashCode(Object... values) {
        return Arrays.hashCode(values);
    }
}
