/*
 * Turns one of several source kinds into a Sequence. The kind, fixed at construction, decides how
 * iterator() builds its result: from a suspend block, a stored iterator, a CharSequence, an
 * Iterable, or a fallback AdapterIterator.
 */
package app.collections;

import java.util.Iterator;

import builders.SequenceBuilders;
import coroutines.SuspendBlock;
import functions.BinaryFunction;
import iteration.AdapterIterator;
import text.CharSequenceIterator;

public final class AdapterSequence implements Sequence {

    public final int kind;

    public AdapterSequence(Object obj, int kind) {

        this.kind = kind;

        this.source = obj;

    }

    /**
     * Kind 0 always pairs with a block that is a SuspendBlock; the cast fails at construction if
     * it is not.
     */
    public AdapterSequence(BinaryFunction block) {

        this.kind = 0;

        this.source = (SuspendBlock) block;

    }

    public final Object source;

    @Override
    public final Iterator iterator() {
        switch (kind) {
            case 0:

                return SequenceBuilders.iteratorOf((BinaryFunction) ((SuspendBlock) source));
            // Returns the stored iterator itself, so every call yields the same object and the
            // elements can be walked only once.
            case 1:

                return (Iterator) source;
            case 2:

                return new CharSequenceIterator((CharSequence) source);
            case 3:

                return ((Iterable) source).iterator();
            // Any kind other than 0 to 3 hands this whole sequence to AdapterIterator.
            default:

                return new AdapterIterator(this);

        }

    }

}
