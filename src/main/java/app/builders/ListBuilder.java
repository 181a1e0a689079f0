/*
 * The shared EMPTY instance is frozen when the class loads. Code that changes a list calls
 * ensureMutable first, which throws on any read-only list, EMPTY included.
 */
package app.builders;

/** A builder's result list that can be frozen: once read-only it refuses changes. */
public class ListBuilder {

    public static final ListBuilder EMPTY = new ListBuilder();

    static {
        EMPTY.readOnly = true;
    }

    public int count;
    public boolean readOnly;

    public void ensureMutable() {
        if (readOnly) {
            throw new UnsupportedOperationException("read-only");
        }
    }
}
