/*
 * Sets the cursor of an edit text in a table back to a saved position when run, guarded by the
 * checks below.
 */
package pageeditor;

import org.telegram.ui.Cells.ab;

public final class SelectionRestoreRunnable implements Runnable {
    public final SelectionOwner owner;
    public final PageEditText editText;
    public final int position;
    public final ab cell;
    public final int rowIndex;
    public final int colIndex;

    public SelectionRestoreRunnable(SelectionOwner owner, PageEditText editText, int position, ab cell, int rowIndex, int colIndex) {
        this.owner = owner;
        this.editText = editText;
        this.position = position;
        this.cell = cell;
        this.rowIndex = rowIndex;
        this.colIndex = colIndex;
    }

    @Override
    public final void run() {
        PageTableView table = this.owner.tableView;
        PageEditText editText = this.editText;
        int position = this.position;
        // Goes on only if the text is at least position characters long and now has a non-empty
        // selection; the length check keeps setSelection inside the text.
        boolean requestedSelection = editText.length() >= position && editText.getSelectionStart() != editText.getSelectionEnd();
        if (requestedSelection && this.cell.k0(table, this.rowIndex, this.colIndex, position)) {
            // table.focused is true only while setSelection runs and is false again right after.
            table.focused = true;
            editText.setSelection(position);
            table.focused = false;
        }
    }
}
