/*
 * Toggles one display option of a table block. Index 0 toggles bordered, and any other index
 * toggles compact. The new value is the inverse of the flag in tableData's table. It is written
 * into the table held by tableView's model only when that model exists and the flag differs, and
 * the matching checkbox is updated either way. For example, if tableData's bordered is false,
 * newBordered is true; when the model's table is already bordered, nothing is redrawn, but
 * checkboxes[0] is still checked.
 */
package app.attach;

import android.view.View;

import org.telegram.tgnet.tl.TL_iv;
import org.telegram.ui.Components.ca0;

public final class TableOptionRunnable implements Runnable {
    public final int caseIndex;
    public final ca0 owner;
    public final TableModel tableData;
    public final PageTableView tableView;
    public final org.telegram.ui.ActionBar.t0[] checkboxes;

    public TableOptionRunnable(ca0 owner, TableModel tableData, PageTableView tableView, org.telegram.ui.ActionBar.t0[] checkboxes, int i) {
        this.caseIndex = i;
        this.owner = owner;
        this.tableData = tableData;
        this.tableView = tableView;
        this.checkboxes = checkboxes;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                // n0 is set before anything else, even when the model turns out to be missing and
                // nothing changes.
                this.owner.n0 = true;
                boolean newBordered = !tableData.table.bordered;
                PageTableView view = this.tableView;
                TableModel model = view.model;
                if (model != null) {
                    TL_iv.pageBlockTable table = model.table;
                    if (table.bordered != newBordered) {
                        table.bordered = newBordered;
                        // For the border, only a redraw of the grid follows. The compact branch
                        // below also re-lays out the grid.
                        view.grid.invalidate();
                        TableListener listener = view.selectionHost;
                        // Notifies only when a selectionHost is attached and the view has a
                        // pageBlock. The host is cast to TableAdapter, so any other TableListener
                        // implementation would throw here.
                        if (listener != null && view.pageBlock != null) {
                            ((TableAdapter) listener).notifyTableChanged();
                        }
                    }
                }
                checkboxes[0].setChecked(newBordered);
                return;
            default:
                this.owner.n0 = true;
                // This branch reads checkboxes[1], so the array must hold at least two entries.
                boolean newCompact = !tableData.table.compact;
                PageTableView view2 = this.tableView;
                TableModel model2 = view2.model;
                if (model2 != null) {
                    TL_iv.pageBlockTable table2 = model2.table;
                    if (table2.compact != newCompact) {
                        table2.compact = newCompact;
                        TableLayout layout = view2.grid;
                        if (layout.model != null) {
                            // Every PageItem child of the grid receives the table's new compact
                            // flag. Other child types are skipped.
                            for (int i = 0; i < layout.getChildCount(); i++) {
                                View child = layout.getChildAt(i);
                                if (child instanceof PageItem) {
                                    ((PageItem) child).setCompact(layout.model.table.compact);
                                }
                            }
                            layout.requestLayout();
                            layout.invalidate();
                        }
                        // The grid holder and the table view are re-measured after the grid
                        // itself, because the cells' sizes can change.
                        view2.gridHolder.requestLayout();
                        view2.requestLayout();
                        TableListener listener2 = view2.selectionHost;
                        if (listener2 != null && view2.pageBlock != null) {
                            ((TableAdapter) listener2).notifyTableChanged();
                        }
                    }
                }
                checkboxes[1].setChecked(newCompact);
                return;
        }
    }
}
