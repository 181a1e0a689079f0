/*
 * On each edit, turns the field's text into rich text with RichTextSpans and stores it as
 * cell.text. When the table's selection host is a TableHost, it then calls onBlockEdited on that
 * host's editor.
 */
package app.attach;

import android.text.Editable;

import org.telegram.tgnet.tl.TL_iv;

/**
 * Listens to the field of one table cell: an edit writes the cell's rich text into the table
 * block and tells the table's host.
 */
public final class CellTextListener implements EditorListener {

    public final PageTableView tableView;
    public final TableCellView cellView;

    public CellTextListener(PageTableView tableView, TableCellView cellView) {
        this.tableView = tableView;
        this.cellView = cellView;
    }

    @Override
    public void onTextEdited(Editable s) {
        TL_iv.pageTableCell cell = cellView.cell;
        cell.text = RichTextSpans.toRichText(s);
        // With any other host, the cell is still updated but no edit is reported.
        if (tableView.selectionHost instanceof TableHost) {
            ((TableHost) tableView.selectionHost).editor.onBlockEdited();
        }
    }
}
