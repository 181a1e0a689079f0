/*
 * Lazily maps a sequence: each next() pulls one source element and returns transform applied to
 * it.
 */
package app.collections;

import java.util.Iterator;

import markers.MappedMarker;

public final class MappingIterator implements Iterator, MappedMarker {

    public MappingIterator(MappingSequence mapSpec) {

        this.mapping = mapSpec;

        // The source iterator is obtained once here, and mapping.source must be a Sequence.
        this.source = ((Sequence) mapping.source).iterator();

    }

    public final MappingSequence mapping;

    public final Iterator source;

    @Override
    public final boolean hasNext() {

        // Delegates directly, so the count of elements matches the source one for one.
        return source.hasNext();

    }

    @Override
    public final Object next() {

        return mapping.transform.invoke(source.next());

    }

    @Override
    public final void remove() {

        throw new UnsupportedOperationException("Operation is not supported for read-only collection");

    }

}
