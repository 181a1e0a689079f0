/*
 * A stateless comparator shared as the single INSTANCE; the private constructor stops other code
 * from creating more. Each compare casts both arguments to PushListenerController and lets the
 * static access$13000 on that class decide the order.
 */
package org.telegram.messenger;

import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

import java.util.Comparator;

public final class ValueComparator implements Comparator {
    /**
     * Safe to share because the comparator has no fields, so callers reuse it instead of creating
     * new ones.
     */
    public static final ValueComparator INSTANCE = new ValueComparator();

    private ValueComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // The casts are not checked: any element that is not a PushListenerController makes the
        // sort throw ClassCastException.
        return PushListenerController.access$13000((PushListenerController) obj, (PushListenerController) obj2);
    }

    @Override // java.util.Comparator
    public java.util.Comparator reversed() {
        // These forward to the java.util.Comparator defaults, so reversed and chained comparators keep this ordering.
        return Comparator.super.reversed();
    }

    /**
     * Each thenComparing variant uses the given key or comparator only when this compare returns
     * 0.
     */
    @Override // java.util.Comparator
    public java.util.Comparator thenComparing(Function function) {
        return Comparator.super.thenComparing(function);
    }

    @Override // java.util.Comparator
    public java.util.Comparator thenComparing(Function function, java.util.Comparator comparator) {
        return Comparator.super.thenComparing(function, comparator);
    }

    @Override // java.util.Comparator
    public java.util.Comparator thenComparing(java.util.Comparator comparator) {
        return Comparator.super.thenComparing(comparator);
    }

    @Override // java.util.Comparator
    public java.util.Comparator thenComparingDouble(ToDoubleFunction toDoubleFunction) {
        return Comparator.super.thenComparingDouble(toDoubleFunction);
    }

    @Override // java.util.Comparator
    public java.util.Comparator thenComparingInt(ToIntFunction toIntFunction) {
        return Comparator.super.thenComparingInt(toIntFunction);
    }

    @Override // java.util.Comparator
    public java.util.Comparator thenComparingLong(ToLongFunction toLongFunction) {
        return Comparator.super.thenComparingLong(toLongFunction);
    }
}
