package org.telegram.messenger;

import j$.util.Comparator$_CC;
import j$.util.function.Function;
import j$.util.function.ToDoubleFunction;
import j$.util.function.ToIntFunction;
import j$.util.function.ToLongFunction;

import java.util.Comparator;

/**
 * Stateless comparator for MessagesController.Connection values, shared through INSTANCE. The
 * order comes from AccountControllers.access$15800. Any other argument type throws
 * ClassCastException at the casts.
 */
public final class ConComparator implements Comparator, j$.util.Comparator {
    public static final ConComparator INSTANCE = new ConComparator();

    private ConComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return AccountControllers.access$15800((MessagesController.Connection) obj, (MessagesController.Connection) obj2);
    }

    /**
     * The remaining overrides forward to the shared defaults in Comparator$_CC, so chaining and
     * reversing behave as they do for java.util.Comparator.
     */
    @Override
    public Comparator reversed() {
        return Comparator$_CC.$default$reversed(this);
    }

    @Override
    public Comparator thenComparing(Function function) {
        return Comparator$_CC.$default$thenComparing(this, function);
    }

    @Override
    public Comparator thenComparing(Function function, Comparator comparator) {
        return Comparator$_CC.$default$thenComparing(this, function, comparator);
    }

    @Override
    public Comparator thenComparing(Comparator comparator) {
        return Comparator$_CC.$default$thenComparing(this, comparator);
    }

    @Override
    public Comparator thenComparingDouble(ToDoubleFunction function) {
        return Comparator$_CC.$default$thenComparingDouble(this, function);
    }

    @Override
    public Comparator thenComparingInt(ToIntFunction function) {
        return Comparator$_CC.$default$thenComparingInt(this, function);
    }

    @Override
    public Comparator thenComparingLong(ToLongFunction function) {
        return Comparator$_CC.$default$thenComparingLong(this, function);
    }
}
