package app.attach;

/**
 * Where the caret was when a page state was taken: the block's row id, the cell of a table (0 for
 * its title, -1 outside tables) and the selection.
 */
public final class FocusState {

    /**
     * No block and no table, with the caret at 0.
     */
    public static final FocusState EMPTY = new FocusState(-1, 0, 0, -1);

    public final int cellIndex;
    public final int selectionStart;
    public final int selectionEnd;
    public final long blockId;

    public FocusState(int cellIndex, int selectionStart, int selectionEnd, long blockId) {
        this.cellIndex = cellIndex;
        this.selectionStart = selectionStart;
        this.selectionEnd = selectionEnd;
        this.blockId = blockId;
    }
}
