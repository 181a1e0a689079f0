/*
 * Extends DrawItem, built from a text layout and its x and y, with the cell's key and the TL cell
 * its text belongs to, so a drawn text can be traced back to its cell.
 */
package app.attach;

import android.text.Layout;

import org.telegram.tgnet.tl.TL_iv;
import org.telegram.ui.Cells.DrawItem;

/**
 * The text of a table cell at its place in the table view, keyed by its position (as getCellIndex
 * counts).
 */
public final class CellTextDrawItem extends DrawItem {

    public final int key;
    public final TL_iv.pageTableCell cell;

    public CellTextDrawItem(Layout layout, int x, int y, int key, TL_iv.pageTableCell cell) {
        super(layout, x, y);
        this.key = key;
        this.cell = cell;
    }
}
