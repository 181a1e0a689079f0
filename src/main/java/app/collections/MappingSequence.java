/*
 * Holds only the source and the transform. Each call to iterator hands this object to a new
 * MappingIterator, so every iteration starts over and the source is never copied here.
 */
package app.collections;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;

/**
 * A sequence whose elements are the source's elements passed through transform, one at a time as
 * the iterator (MappingIterator) reaches them.
 */
public final class MappingSequence implements Sequence {
    public final Sequence source;
    public final Function1 transform;

    public MappingSequence(Sequence source, Function1 transform) {
        this.source = source;
        this.transform = transform;
    }

    @Override
    public Iterator iterator() {
        return new MappingIterator(this);
    }
}
