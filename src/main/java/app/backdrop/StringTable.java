package app.backdrop;

/**
 * The full program's table of encoded strings, which some of its classes read; the table is not in
 * the tree and nothing here decodes it.
 */
public final class StringTable {
    /**
     * Always empty: its length is 0.
     */
    public static final String[] entries = new String[0];
}
