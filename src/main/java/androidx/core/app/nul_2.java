package androidx.core.app;

import android.os.Bundle;

import java.util.List;

// A merged helper of the program's own (its other jobs are added by their callers' owners).
public final class nul_2 {

    private nul_2() {
    }

    /** A Bundle holding one string. */
    public static Bundle c(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /** A StringBuilder of the given capacity that starts with text. */
    public static StringBuilder p(int capacity, String text) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(text);
        return sb;
    }

    /** (value - base) steps of step past start: an offset of its own in a run of such. */
    public static int b(int value, int base, int step, int start) {
        // For example, b(5, 2, 10, 4) = (5 - 2) * 10 + 4 = 34.
        return (value - base) * step + start;
    }

    /** Drops the last count items, so a list one past its limit is trimmed back to it. */
    public static void s(int count, List<?> list) {
        // Stops once the list is empty, so a count larger than the size just empties it.
        for (int i = 0; i < count && !list.isEmpty(); i++) {
            list.remove(list.size() - 1);
        }
    }

    /** (c - a * b) * d, e.g. A(t, 2, 3, t * t) is the smoothstep t * t * (3 - 2 * t). */
    public static float A(float a, float b, float c, float d) {
        // At t = 0.5: A(0.5, 2, 3, 0.25) = (3 - 1) * 0.25 = 0.5.
        return (c - a * b) * d;
    }

    /** a * b * c * d */
    public static float C(float a, float b, float c, float d) {
        // Any zero factor makes the result 0.
        return a * b * c * d;
    }

    /** (a * b + c) * d, e.g. a size growing with a from c * d to (b + c) * d. */
    public static float y(float a, float b, float c, float d) {
        // For example, y(0.5, 4, 2, 10) = (2 + 2) * 10 = 40.
        return (a * b + c) * d;
    }

    /** a * b * c + d, e.g. a sheen moving across a width b by a share c of a tilt a, from d. */
    public static float v(float a, float b, float c, float d) {
        // For example, v(0.5, 100, 0.2, 10) = 0.5 * 100 * 0.2 + 10 = 20.
        return a * b * c + d;
    }
}
