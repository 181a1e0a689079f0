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

    /** Drops the last count items, so a list one past its limit is trimmed back to it. */
    public static void s(int count, List<?> list) {
        for (int i = 0; i < count && !list.isEmpty(); i++) {
            list.remove(list.size() - 1);
        }
    }
}
