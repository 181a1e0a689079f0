/*
 * Orders Theme.SecondaryOrderedItem objects through one shared, stateless comparator that hands
 * each pair to Theme.access$13300. It implements both java.util.Comparator and j$.util.Comparator,
 * so the same instance fits either API. Reversing and the thenComparing variants add no logic of
 * their own; each passes this instance to the matching Comparator$_CC helper.
 */
package org.telegram.ui.ActionBar;

import j$.util.Comparator$_CC;
import j$.util.function.Function;
import j$.util.function.ToDoubleFunction;
import j$.util.function.ToIntFunction;
import j$.util.function.ToLongFunction;

import java.util.Comparator;

public final class ItemSecondaryOrderComparator implements Comparator, j$.util.Comparator {
    /**
     * The private constructor keeps this the only instance; with no fields it can be shared freely
     * between sorts.
     */
    public static final ItemSecondaryOrderComparator INSTANCE = new ItemSecondaryOrderComparator();

    private ItemSecondaryOrderComparator() {
    }

    @Override // java.util.Comparator, j$.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Each argument is cast to Theme.SecondaryOrderedItem, so mixing in another element type
        // fails with ClassCastException; the ordering is whatever Theme.access$13300 decides for
        // the pair.
        return Theme.access$13300((Theme.SecondaryOrderedItem) obj, (Theme.SecondaryOrderedItem) obj2);
    }

    @Override // j$.util.Comparator
    public Comparator reversed() {
        return Comparator$_CC.$default$reversed(this);
    }

    @Override // j$.util.Comparator
    public Comparator thenComparing(Function function) {
        return Comparator$_CC.$default$thenComparing(this, function);
    }

    @Override // j$.util.Comparator
    public Comparator thenComparing(Function function, Comparator comparator) {
        return Comparator$_CC.$default$thenComparing(this, function, comparator);
    }

    @Override // j$.util.Comparator
    public Comparator thenComparing(Comparator comparator) {
        return Comparator$_CC.$default$thenComparing(this, comparator);
    }

    @Override // java.util.Comparator, j$.util.Comparator
    public Comparator thenComparingDouble(ToDoubleFunction toDoubleFunction) {
        return Comparator$_CC.$default$thenComparingDouble(this, toDoubleFunction);
    }

    @Override // java.util.Comparator, j$.util.Comparator
    public Comparator thenComparingInt(ToIntFunction toIntFunction) {
        return Comparator$_CC.$default$thenComparingInt(this, toIntFunction);
    }

    @Override // java.util.Comparator, j$.util.Comparator
    public Comparator thenComparingLong(ToLongFunction toLongFunction) {
        return Comparator$_CC.$default$thenComparingLong(this, toLongFunction);
    }
}
