/*
 * Orders Theme.OrderedItem objects through one shared, stateless comparator that hands each pair
 * to Theme.access$13000. It implements both java.util.Comparator and j$.util.Comparator, so the
 * same instance can be passed to either API. The chaining methods add no logic of their own; each
 * forwards this instance to the matching Comparator$_CC helper.
 */
package org.telegram.ui.ActionBar;

import j$.util.Comparator$_CC;
import j$.util.function.Function;
import j$.util.function.ToDoubleFunction;
import j$.util.function.ToIntFunction;
import j$.util.function.ToLongFunction;

import java.util.Comparator;

public final class ItemOrderComparator implements Comparator, j$.util.Comparator {
    /**
     * The private constructor leaves this as the only instance, and since it holds no fields it
     * can be reused by any number of sorts.
     */
    public static final ItemOrderComparator INSTANCE = new ItemOrderComparator();

    private ItemOrderComparator() {
    }

    @Override // java.util.Comparator, j$.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Both arguments are cast to Theme.OrderedItem, so any other element type throws
        // ClassCastException; the sign of the result is exactly what Theme.access$13000 returns.
        return Theme.access$13000((Theme.OrderedItem) obj, (Theme.OrderedItem) obj2);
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
