/*
 * A Sequence with no elements, shared as the single instance EMPTY.
 */
package app.collections;

import java.util.Iterator;

import collections.EmptyIterator;

public final class EmptySequence implements Sequence, IndexedSequence {

    @Override
    public final Iterator iterator() {

        return EmptyIterator.INSTANCE;

    }

    /**
     * Returns the shared EMPTY whatever n is, since there are no elements to limit.
     */
    @Override
    public final Sequence take(int n) {

        return EMPTY;

    }

    public final static EmptySequence EMPTY = new EmptySequence();

}
