/*
 * Orders DialogFilterHelper.DialogFilterItem objects for sorting. compare casts both arguments and
 * returns whatever DialogFilterHelper.access$13000 gives for the pair. Every composition method
 * defers to the java.util.Comparator default, so any chained comparator built from this one still
 * calls this compare first.
 */
package org.telegram.messenger;

import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

import java.util.Comparator;

public final class DialogFilterItemComparator implements Comparator {
    /**
     * The constructor is private, so this field is the only instance, and since the class holds no
     * fields of its own one object can serve every caller.
     */
    public static final DialogFilterItemComparator INSTANCE = new DialogFilterItemComparator();

    private DialogFilterItemComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Both arguments are cast without a check, so anything other than a DialogFilterItem
        // throws ClassCastException; a negative, zero or positive result places obj before, level
        // with or after obj2.
        return DialogFilterHelper.access$13000((DialogFilterHelper.DialogFilterItem) obj, (DialogFilterHelper.DialogFilterItem) obj2);
    }

    @Override
    public Comparator reversed() {
        // This and the overrides below hand composition to the java.util.Comparator default methods, so
        // both Comparator interfaces behave the same.
        return Comparator.super.reversed();
    }

    @Override
    public Comparator thenComparing(Function function) {
        // The comparator returned here looks at the key extracted by function only for pairs this
        // compare reports as equal.
        return Comparator.super.thenComparing(function);
    }

    @Override
    public Comparator thenComparing(Function function, Comparator comparator) {
        return Comparator.super.thenComparing(function, comparator);
    }

    @Override
    public Comparator thenComparing(Comparator comparator) {
        return Comparator.super.thenComparing(comparator);
    }

    @Override
    public Comparator thenComparingDouble(ToDoubleFunction toDoubleFunction) {
        return Comparator.super.thenComparingDouble(toDoubleFunction);
    }

    @Override
    public Comparator thenComparingInt(ToIntFunction toIntFunction) {
        return Comparator.super.thenComparingInt(toIntFunction);
    }

    @Override
    public Comparator thenComparingLong(ToLongFunction toLongFunction) {
        return Comparator.super.thenComparingLong(toLongFunction);
    }
}
