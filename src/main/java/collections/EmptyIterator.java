package collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The iterator of an empty sequence: it never has a next element.
 */
public final class EmptyIterator implements Iterator {
    public static final EmptyIterator INSTANCE = new EmptyIterator();

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new NoSuchElementException();
    }
}
