// Stand-in for Google Play services' com.google.android.gms.common.util.ArrayUtils (the part the
// main menu settings screen calls).
package com.google.android.gms.common.util;

import java.util.Collection;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static int[] toPrimitiveArray(Collection<Integer> values) {
        if (values == null || values.isEmpty()) {
            return new int[0];
        }
        int[] result = new int[values.size()];
        int i = 0;
        for (Integer value : values) {
            result[i++] = value;
        }
        return result;
    }
}
