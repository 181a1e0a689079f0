/*
 * Wraps a static helper on MediaDataController as a shared, stateless Comparator over
 * TLRPC.MessageEntity values, so that a list of entities can be ordered by passing INSTANCE to a
 * sort. The ordering rule itself is all in MediaDataController.access$13000. The other overrides
 * forward to the Comparator interface defaults.
 */
package org.telegram.messenger;

import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

import java.util.Comparator;

import org.telegram.tgnet.TLRPC;

public final class MessageEntityComparator implements Comparator {
    /**
     * This one shared object is used everywhere, and it has no fields to reset between sorts.
     */
    public static final MessageEntityComparator INSTANCE = new MessageEntityComparator();

    /**
     * The constructor is private, so INSTANCE is the only instance.
     */
    private MessageEntityComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Both arguments are cast without a check, so any object that is not a TLRPC.MessageEntity
        // throws ClassCastException. A null passes the cast and reaches the helper as is.
        return MediaDataController.access$13000((TLRPC.MessageEntity) obj, (TLRPC.MessageEntity) obj2);
    }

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
