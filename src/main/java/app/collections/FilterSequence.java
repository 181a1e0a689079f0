/*
 * Describes a lazy filter over another Sequence. Elements are kept when the predicate's Boolean
 * result equals expected.
 */
package app.collections;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;

public final class FilterSequence implements Sequence {

    public FilterSequence(Sequence sequence, boolean expected, Function1 predicate) {

        this.source = sequence;

        this.expected = expected;

        this.predicate = predicate;

    }

    public final Sequence source;

    public final boolean expected;

    public final Function1 predicate;

    @Override
    public final Iterator iterator() {

        // Each call builds a new FilterIterator, which starts a fresh pass over the source.
        return new FilterIterator(this);

    }

}
