/*
 * Immutable pair of an object and its int index.
 */
package app.io.buffer;

public final class IndexedValue {

    public final int index;

    public final Object value;

    public IndexedValue(Object obj, int i) {
        this.value = obj;
        this.index = i;
    }
}
