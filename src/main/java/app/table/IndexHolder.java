/*
 * Wraps a single int that cannot change after construction.
 */
package app.table;

public final class IndexHolder {
    public final int value;

    public IndexHolder(int value) {
        this.value = value;
    }
}
