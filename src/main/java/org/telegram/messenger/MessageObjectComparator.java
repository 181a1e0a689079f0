package org.telegram.messenger;

import j$.util.Comparator$_CC;
import j$.util.function.Function;
import j$.util.function.ToDoubleFunction;
import j$.util.function.ToIntFunction;
import j$.util.function.ToLongFunction;

import java.util.Comparator;

/**
 * A stateless comparator for MessageObject, shared through INSTANCE.
 */
public final class MessageObjectComparator implements Comparator, j$.util.Comparator {
    public static final MessageObjectComparator INSTANCE = new MessageObjectComparator();

    private MessageObjectComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Both arguments are cast, so any other type throws ClassCastException. The ordering is
        // whatever MediaController.access$13300 returns.
        return MediaController.access$13300((MessageObject) obj, (MessageObject) obj2);
    }

    @Override
    public Comparator reversed() {
        // This and the overrides below hand composition to the Comparator$_CC default helpers, so
        // both Comparator interfaces behave the same.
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
    public Comparator thenComparingDouble(ToDoubleFunction toDoubleFunction) {
        return Comparator$_CC.$default$thenComparingDouble(this, toDoubleFunction);
    }

    @Override
    public Comparator thenComparingInt(ToIntFunction toIntFunction) {
        return Comparator$_CC.$default$thenComparingInt(this, toIntFunction);
    }

    @Override
    public Comparator thenComparingLong(ToLongFunction toLongFunction) {
        return Comparator$_CC.$default$thenComparingLong(this, toLongFunction);
    }
}
