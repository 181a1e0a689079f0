package app.attach;

import android.text.Layout;

import org.telegram.ui.Cells.DrawItem;

/**
 * The title text of a table at its place in the table view.
 */
public final class TextDrawItem extends DrawItem {

    /**
     * The table view this title belongs to. DrawItem keeps the layout and its position.
     */
    public final PageTableView table;

    public TextDrawItem(PageTableView table, Layout layout, int x, int y) {
        super(layout, x, y);
        this.table = table;
    }
}
