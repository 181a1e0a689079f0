/*
 * Keeps an owner and a target with a kind telling what they are; all three are fixed at
 * construction.
 */
package app.attach;

/**
 * The delegate of an editor field, kept with what it works for: kind 2 a table cell (the table and
 * the cell view).
 */
public final class FieldDelegate {

    public final Object owner;
    public final Object target;
    public final int kind;

    public FieldDelegate(Object owner, Object target, int kind) {
        this.owner = owner;
        this.target = target;
        this.kind = kind;
    }
}
