/*
 * Lazily filters a FilterSequence with one element of lookahead. advance() pulls source elements
 * until the predicate's result equals the expected flag, then caches that element. hasNext() and
 * next() compute only when state is -1. With source [1, 2, 3], an even-number predicate and
 * expected true, the iterator yields only 2. With expected false, it yields 1 and 3.
 */
package app.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

import markers.MappedMarker;

public final class FilterIterator implements Iterator, MappedMarker {

    public FilterIterator(FilterSequence filter) {

        this.filter = filter;

        // The source iterator is taken once, at construction, so this iterator consumes it as it
        // goes.
        this.source = filter.source.iterator();

        this.state = -1;

    }

    public final FilterSequence filter;

    public final Iterator source;

    public Object nextValue;

    // -1: not computed yet, 0: exhausted, 1: nextValue holds the next match
    public int state;

    public final void advance() {
        while (source.hasNext()) {

            Object e = source.next();

            // A null predicate result fails with NullPointerException on unboxing.
            if (((Boolean) filter.predicate.invoke(e)).booleanValue() == filter.expected) {
                nextValue = e;

                state = 1;

                return;

            }

        }

        // Reached when the source runs out, which marks the iterator as exhausted.
        state = 0;

    }

    @Override
    public final boolean hasNext() {
        // Repeated hasNext() calls keep state at 1 and do not consume further source elements.
        if (state == -1) advance();

        return state == 1;

    }

    @Override
    public final Object next() {
        if (state == -1) advance();

        if (state == 0) throw new NoSuchElementException();

        Object GO = nextValue;

        // Drops the reference and resets the state, so the next call looks further ahead.
        nextValue = null;

        state = -1;

        return GO;

    }

    @Override
    public final void remove() {

        throw new UnsupportedOperationException("Operation is not supported for read-only collection");

    }

}
