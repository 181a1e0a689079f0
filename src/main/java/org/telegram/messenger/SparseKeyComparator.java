/*
 * Compares Long keys by passing them, together with the LongSparseArray given at construction, to
 * AccountControllers.compareKeys.
 */
package org.telegram.messenger;

import android.util.LongSparseArray;

import java.util.Comparator;

public final class SparseKeyComparator implements Comparator<Long> {
    public final LongSparseArray array;

    public SparseKeyComparator(LongSparseArray a) {
        array = a;
    }

    @Override
    public int compare(Long a, Long b) {
        return AccountControllers.compareKeys(array, a, b);
    }
}
