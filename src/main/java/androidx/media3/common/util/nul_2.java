package androidx.media3.common.util;

import java.util.List;

// A merged helper of the program's own (its other jobs are added by their callers' owners).
public final class nul_2 {

    private nul_2() {
    }

    /** value / divisor * scale + offset, e.g. a distance over its maximum mapped into a range. */
    public static float a(float value, float divisor, float scale, float offset) {
        // For example, a(30, 60, 100, 10) = 0.5 * 100 + 10 = 60.
        return value / divisor * scale + offset;
    }

    /** Removes and returns the item count places from the end of the list (1: the last one). */
    public static Object h(int count, List<?> list) {
        // count must be 1 to size; otherwise remove throws IndexOutOfBoundsException.
        return list.remove(list.size() - count);
    }
}
