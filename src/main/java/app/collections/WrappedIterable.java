/*
 * Adapts a TextSequence to Iterable so that it can be used in for-each loops.
 */
package app.collections;

import java.util.Iterator;

import markers.MappedMarker;
import text.TextSequence;
import text.TextSequenceIterator;

public final class WrappedIterable implements Iterable, MappedMarker {

    public WrappedIterable(TextSequence source) {

        this.source = source;

    }

    public final TextSequence source;

    @Override
    public final Iterator iterator() {

        // Each call builds a new TextSequenceIterator over the same source.
        return new TextSequenceIterator(source);

    }

}
