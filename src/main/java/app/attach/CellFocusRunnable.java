package app.attach;

import org.telegram.tgnet.tl.TL_iv;

/**
 * Posted by a table view to put the focus into a cell once its views exist, with the caret at the
 * end of its text.
 */
public final class CellFocusRunnable implements Runnable {

    public final PageTableView table;
    public final TL_iv.pageTableCell cell;
    public final int kind;

    public CellFocusRunnable(PageTableView table, TL_iv.pageTableCell cell, int kind) {
        this.table = table;
        this.cell = cell;
        this.kind = kind;
    }

    @Override
    public void run() {
        TableCellView view = table.grid.getCellView(cell);
        // With no view for the cell yet, the focus stays where it is.
        if (view == null) {
            return;
        }
        view.editText.beginEditing();
        // The caret goes to the end of the cell text.
        view.editText.setSelection(view.editText.length());
    }
}
