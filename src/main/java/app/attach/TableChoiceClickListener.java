/*
 * Applies an alignment choice from a row of three buttons to every selected table cell. Opcode 0
 * sets the horizontal alignment and any other opcode the vertical alignment, both to the value
 * opt. After the cells are updated, the page is redrawn, the table adapter is told of the change,
 * and the buttons are updated to show the choice.
 */
package app.attach;

import android.view.View;

import org.telegram.tgnet.tl.TL_iv;

public final class TableChoiceClickListener implements View.OnClickListener {
    public TableChoiceClickListener(
            final PageTableView view,
            final int opt,
            final ThemedIconView[] button,
            final int opcode
    ) {
        this.opcode = opcode;
        this.view = view;
        this.opt = opt;
        this.button = button;
    }

    public final PageTableView view;
    public final int opt;
    public final ThemedIconView[] button;
    public final int opcode;

    @Override
    public void onClick(final View b) {
        final PageTableView view = this.view;
        final TableLayout page = view.page;
        switch (opcode) {
            case 0: {
                for (final TL_iv.pageTableCell cell : view.selectedCells) {
                    TableCellUtil.setAlignment(cell, opt);

                    // Only cells whose view exists and has content are rebuilt and redrawn; the
                    // other cells get only the data change.
                    final PageItem item = page.findCellView(cell);

                    if (item != null && item.content != null) {
                        item.rebuild();
                        item.invalidate();
                    }
                }
                page.invalidate();
                if (view.selectionHost != null &&
                        view.host != null
                ) {
                    ((TableAdapter) view.selectionHost).onTableChanged();
                }
                // Exactly button[opt] ends up selected: with opt 1, button 1 is selected and
                // buttons 0 and 2 are cleared. The array needs at least three entries, and an opt
                // outside 0 to 2 leaves no button selected.
                for (int a = 0; a < 3; a++) {
                    button[a].setSelected(a == opt);
                }
                break;
            }
            default: {
                for (final TL_iv.pageTableCell cell : view.selectedCells) {
                    TableCellUtil.setVerticalAlignment(cell, opt);

                    final PageItem item = page.findCellView(cell);

                    if (item != null && item.content != null) {
                        item.rebuild();
                        item.invalidate();
                    }
                }
                page.invalidate();
                if (view.selectionHost != null &&
                        view.host != null
                ) {
                    ((TableAdapter) view.selectionHost).onTableChanged();
                }
                for (int a = 0; a < 3; a++) {
                    button[a].setSelected(a == opt);
                }
                break;
            }
        }
    }
}
