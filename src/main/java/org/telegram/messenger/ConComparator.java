/*
 * Orders MessagesController.Connection objects by passing each pair to
 * AccountControllers.access$15800. It is a stateless raw Comparator shared through INSTANCE, and
 * its chaining and reversing methods keep the java.util.Comparator defaults.
 */
package org.telegram.messenger;

import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

import java.util.Comparator;

public final class ConComparator implements Comparator {
    public static final ConComparator INSTANCE = new ConComparator();

    /**
     * A private constructor leaves INSTANCE as the only object created in this class.
     */
    private ConComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Both arguments are cast first, so anything that is not a MessagesController.Connection
        // throws ClassCastException. The sign and meaning of the result come from
        // AccountControllers.access$15800.
        return AccountControllers.access$15800((MessagesController.Connection) obj, (MessagesController.Connection) obj2);
    }

    /**
     * The remaining overrides forward to the default methods of java.util.Comparator, so chaining and
     * reversing behave as they do for java.util.Comparator.
     */
    @Override
    public Comparator reversed() {
        return Comparator.super.reversed();
    }

    @Override
    public Comparator thenComparing(Function function) {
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
    public Comparator thenComparingDouble(ToDoubleFunction function) {
        return Comparator.super.thenComparingDouble(function);
    }

    @Override
    public Comparator thenComparingInt(ToIntFunction function) {
        return Comparator.super.thenComparingInt(function);
    }

    @Override
    public Comparator thenComparingLong(ToLongFunction function) {
        return Comparator.super.thenComparingLong(function);
    }
}
