/*
 * Orders String values for sorting. compare casts both arguments to String and returns the result
 * of StringUtils.access$16100 for the pair. The composition overrides only call the
 * java.util.Comparator defaults, so any chained or reversed comparator starts from this ordering.
 */
package org.telegram.messenger;

import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

import java.util.Comparator;

public final class StringComparator2 implements Comparator {
    /**
     * The private constructor makes this the only instance; since the class keeps no state, every
     * sort can share it.
     */
    public static final StringComparator2 INSTANCE = new StringComparator2();
    private StringComparator2() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // A non-String argument throws ClassCastException at the cast; a negative, zero or
        // positive result puts obj before, level with or after obj2.
        return StringUtils.access$16100((String) obj, (String) obj2);
    }

    @Override
    public Comparator reversed() {
        // This and the overrides below hand composition to the java.util.Comparator default methods, so
        // both Comparator interfaces behave the same.
        return Comparator.super.reversed();
    }

    @Override
    public Comparator thenComparing(Function function) {
        // The key from function only decides between strings this compare reports as equal.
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
