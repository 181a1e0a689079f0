/*
 * Runs one table-editing action on a table view's cell selection, chosen by opcode, and then hides
 * the editor's actions menu. Row and column deletion flag the indices to drop, map old indices to
 * new ones, recompute each surviving cell's start and span and pass these to model.rebuild. Merge
 * and split change spans on the block's cells and then refresh the model and grid. Row copying
 * goes through the editor view between two undo commits. The delete, merge and split branches read
 * and clear table.selectedCells before they change the model.
 */
package pageeditor;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Set;

import app.attach.InstantPageView;
import app.attach.PageBlockRow;
import app.attach.PageTableView;
import app.attach.PageUndoManager;
import app.attach.TableModel;
import comparators.CellOrderComparator;
import org.telegram.tgnet.tl.TL_iv;

public final class TableActionRunnable implements Runnable {
    /**
     * 0 deletes rows, 1 copies the selected row, 2 merges, 3 splits, 4 to 7 insert rows or
     * columns, and any other value deletes columns.
     */
    public final int opcode;
    public final InstantPageView view;
    /**
     * Table view whose selectedCells, model and grid the actions read and change.
     */
    public final PageTableView selection;

    public TableActionRunnable(InstantPageView view, PageTableView selection, int opcode) {
        this.opcode = opcode;
        this.view = view;
        this.selection = selection;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0: {
                // delete every row touched by the selected cells
                InstantPageView view = this.view;
                PageTableView table = this.selection;
                // Selected cells stand for the rows they sit in; several cells in one row collapse
                // into one index in the set below.
                AbstractCollection<TL_iv.pageTableCell> selectedRows = table.selectedCells;

                if (table.model != null && !selectedRows.isEmpty()) {
                    Set<Integer> rowIds = new HashSet<>();
                    // Lowest touched row, used as the scroll target after deletion.
                    int minRowIndex = Integer.MAX_VALUE;

                    for (TL_iv.pageTableCell cellToDelete : selectedRows) {
                        int rowIndex = table.model.rowOf(cellToDelete);
                        rowIds.add(rowIndex);
                        minRowIndex = Math.min(minRowIndex, rowIndex);
                    }

                    // The selection is emptied before the rebuild, which can drop the very cells
                    // it holds.
                    selectedRows.clear();

                    TableModel model = table.model;

                    boolean rowsDeleted;
                    if (rowIds.isEmpty()) {
                        rowsDeleted = false;
                    } else {
                        boolean[] deleteFlags = new boolean[model.rowCount];

                        for (Integer rowIndex : rowIds) {
                            // Indices outside 0..rowCount-1 are ignored, so a failed row lookup
                            // sets no flag.
                            if (rowIndex >= 0 && rowIndex < model.rowCount) {
                                deleteFlags[rowIndex] = true;
                            }
                        }

                        // oldToNewMap[i] counts the kept rows before i, which is row i's new index
                        // when row i is kept. For example, with 4 rows and row 1 deleted, the
                        // flags are F,T,F,F, the map is 0,1,1,2 and newRowCount is 3.
                        int[] oldToNewMap = new int[model.rowCount];
                        int newRowCount = 0;

                        for (int i = 0; i < model.rowCount; i++) {
                            oldToNewMap[i] = newRowCount;
                            if (!deleteFlags[i]) {
                                ++newRowCount;
                            }
                        }

                        // Deleting every row empties the block instead of rebuilding an empty
                        // grid.
                        if (newRowCount == 0) {
                            model.block.rows.clear();
                            model.refresh();
                        } else {
                            // Keyed by identity, so each cell object gets its own spec array of
                            // new row, column, row span and column span.
                            IdentityHashMap cellSpecToNewSpec = new IdentityHashMap();

                            for (Object item : model.cells) {
                                TL_iv.pageTableCell cell = (TL_iv.pageTableCell) item;

                                int row = model.rowOf(cell);
                                int column = model.columnOf(cell);
                                // A cell covers currentRows rows from its own row; a colspan of 0
                                // is read as 1.
                                int currentRows = TableModel.rowspanOf(cell);
                                int colspan = cell.colspan;
                                int currentColumns = colspan == 0 ? 1 : colspan;
                                int firstNewRow = -1;
                                int newSpan = 0;

                                // Counts the kept rows inside the span, stopping at the table's
                                // last row, and the first kept row becomes the new top. With row 1
                                // deleted, a cell in row 0 spanning 3 rows keeps rows 0 and 2, so
                                // newSpan is 2 and it starts at new row 0.
                                for (int r = row; r < row + currentRows && r < model.rowCount; ++r) {
                                    if (!deleteFlags[r]) {
                                        if (firstNewRow < 0) {
                                            firstNewRow = r;
                                        }
                                        ++newSpan;
                                    }
                                }

                                // cells lying only in deleted rows are dropped
                                if (firstNewRow >= 0) {
                                    // Only the top row goes through oldToNewMap; the column and
                                    // column span stay as they were.
                                    cellSpecToNewSpec.put(cell, new int[]{oldToNewMap[firstNewRow], column, newSpan, currentColumns});
                                }
                            }

                            // Only cells present in the map survive the rebuild, laid out in
                            // newRowCount rows.
                            model.rebuild(cellSpecToNewSpec, newRowCount);
                            model.refresh();
                        }
                        rowsDeleted = true;
                    }

                    table.refreshGrid();

                    if (rowsDeleted) {
                        // Scrolls to column 0 at the old index of the lowest deleted row.
                        table.scrollToCell(minRowIndex, 0);
                    }
                }

                // Also runs when there was no model or no selection.
                view.hideActionsMenu();
                return;
            }
            case 1: {
                // insert a copy of the selected row
                InstantPageView view = this.view;
                // This action works from the selection's row, not from selectedCells.
                PageBlockRow selectedRow = this.selection.getRow();

                // The menu is hidden first, even when there is no row to copy.
                view.hideActionsMenu();
                if (selectedRow != null) {
                    PageUndoManager undo = view.undoManager;
                    if (undo != null) {
                        // The insertion sits between a commit before it and a commit after it;
                        // each commit is skipped when there is no undo manager.
                        undo.commitNow();
                    }

                    view.insertTableRow(selectedRow);

                    // The field is read again, so the value after insertTableRow is the one used.
                    undo = view.undoManager;
                    if (undo != null) {
                        undo.commitImmediately();
                    }

                    EditorAdapter adapter = view.adapter;
                    if (adapter != null) {
                        // The adapter hears of the change only after the row is inserted and
                        // committed.
                        adapter.onContentChanged();
                    }
                }

                return;
            }
            case 2: {
                // merge a rectangular selection into its top-left cell
                PageTableView table = this.selection;

                AbstractCollection<TL_iv.pageTableCell> originalSelection = table.selectedCells;
                // A merge needs at least two selected cells; with fewer, the selection is left as
                // it is.
                if (table.model != null && originalSelection.size() >= 2) {
                    // This copy outlives the clear below and puts the selection back when the
                    // merge is refused.
                    HashSet<TL_iv.pageTableCell> mergedCells = new HashSet<>(originalSelection);
                    int minRow = Integer.MAX_VALUE;
                    int anchorRowIdx = Integer.MAX_VALUE;
                    int anchorColIdx = Integer.MAX_VALUE;

                    // Top-left row and column over the cells' own positions, used later as the
                    // scroll target.
                    for (TL_iv.pageTableCell mergeCell : mergedCells) {
                        anchorRowIdx = Math.min(anchorRowIdx, table.model.rowOf(mergeCell));
                        anchorColIdx = Math.min(anchorColIdx, table.model.columnOf(mergeCell));
                    }

                    // Cleared before editing and restored at the end if any check fails.
                    originalSelection.clear();
                    TableModel model = table.model;
                    TL_iv.pageBlockTable block = model.block;

                    // Breaking out of this block, or failing the rectangle check, falls through to
                    // restoring the selection.
                    mergeCheck: {
                        if (mergedCells.size() >= 2) {
                            int maxRow = -1;
                            int maxCol = -1;
                            int minCol = Integer.MAX_VALUE;

                            // Builds the bounding rectangle over the cells' full spans: each cell
                            // reaches to row + rowSpan - 1 and col + colSpan - 1.
                            for (TL_iv.pageTableCell scanCell : mergedCells) {
                                int row = model.rowOf(scanCell);
                                int col = model.columnOf(scanCell);
                                int rowSpan = TableModel.rowspanOf(scanCell);
                                int colSpan = scanCell.colspan;
                                if (colSpan == 0) {
                                    colSpan = 1;
                                }

                                minRow = Math.min(minRow, row);
                                minCol = Math.min(minCol, col);
                                maxRow = Math.max(maxRow, row + rowSpan - 1);
                                maxCol = Math.max(maxCol, col + colSpan - 1);
                            }

                            // Example: single cells at (0,0) and (0,1) give rows 0..0 and columns
                            // 0..1, so bounds holds both cells, equals the selection, and they
                            // merge. A selection that skips a cell inside the rectangle gives
                            // different sets and no merge.
                            Set<TL_iv.pageTableCell> bounds = new HashSet<>();

                            // Collects the cell at each grid slot of the rectangle, counting a
                            // cell that fills several slots once; any slot outside the table ends
                            // the attempt.
                            for (int r = minRow; r <= maxRow; ++r) {
                                for (int c = minCol; c <= maxCol; ++c) {
                                    if (r < 0 || c < 0 || r >= model.rowCount || c >= model.columnCount) {
                                        break mergeCheck;
                                    }

                                    bounds.add(model.cellGrid[r][c]);
                                }
                            }

                            // only merge when the selection covers the whole bounding rectangle
                            if (bounds.equals(new HashSet<>(mergedCells))) {
                                // Joins the non-empty texts of the cells one per line, in the
                                // order CellOrderComparator gives with mode 1; empty texts add no
                                // blank line.
                                StringBuilder text = new StringBuilder();
                                ArrayList<TL_iv.pageTableCell> sortedCells = new ArrayList<>(bounds);
                                Collections.sort(sortedCells, new CellOrderComparator(model, 1));

                                for (TL_iv.pageTableCell visitedCell : sortedCells) {
                                    String cellText = TableModel.textOf(visitedCell);
                                    if (!cellText.isEmpty()) {
                                        if (text.length() > 0) {
                                            text.append("\n");
                                        }

                                        text.append(cellText);
                                    }
                                }

                                // The cell at the rectangle's top-left slot takes the merged spans
                                // and the joined text.
                                TL_iv.pageTableCell mergeAnchor = model.cellGrid[minRow][minCol];

                                // Spans of 1 are stored as 0 with the matching flag bit cleared.
                                // For example, a 1×2 merge stores colspan 2 with bit 2 set, and
                                // rowspan 0 with bit 4 cleared.
                                int mergedColSpan = maxCol - minCol + 1;
                                int mergedRowSpan = maxRow - minRow + 1;
                                if (mergedColSpan <= 1) {
                                    mergedColSpan = 0;
                                }
                                mergeAnchor.colspan = mergedColSpan;
                                if (mergedRowSpan <= 1) {
                                    mergedRowSpan = 0;
                                }
                                mergeAnchor.rowspan = mergedRowSpan;

                                // flag bits mark whether colspan and rowspan are present
                                mergeAnchor.flags = mergedColSpan > 0 ? mergeAnchor.flags | 2 : mergeAnchor.flags & ~2;
                                mergeAnchor.flags = mergedRowSpan > 0 ? mergeAnchor.flags | 4 : mergeAnchor.flags & ~4;
                                TableModel.setText(mergeAnchor, text.toString());

                                // Each other cell in the rectangle is removed from the row list
                                // that rowOf names. This runs before model.refresh, so rowOf still
                                // gives positions from before the merge.
                                for (TL_iv.pageTableCell removeCell : bounds) {
                                    if (removeCell == mergeAnchor) {
                                        continue;
                                    }

                                    int removeRow = model.rowOf(removeCell);
                                    if (removeRow >= 0 && removeRow < block.rows.size()) {
                                        block.rows.get(removeRow).cells.remove(removeCell);
                                    }
                                }

                                model.refresh();
                                table.refreshGrid();
                                table.grid.invalidate();
                                // The scroll uses the top-left position read before the cells were
                                // changed.
                                table.scrollToCell(anchorRowIdx, anchorColIdx);
                                table.notifySelectionChanged();
                                this.view.hideActionsMenu();
                                return;
                            }
                        }
                    }

                    // Reached only when the merge is refused: the saved cells become the selection
                    // again.
                    originalSelection.addAll(mergedCells);
                }

                this.view.hideActionsMenu();
                return;
            }
            case 3: {
                // split the single selected merged cell
                PageTableView table = this.selection;

                AbstractCollection<TL_iv.pageTableCell> selectedCells = table.selectedCells;
                // Only a single selected cell can be split.
                if (table.model != null && selectedCells.size() == 1) {
                    TL_iv.pageTableCell cell = selectedCells.iterator().next();
                    // A cell counts as merged when it spans more than one column or more than one
                    // row; a rowspan of 0 is read as 1.
                    if (TableModel.colspanOf(cell) > 1 || (cell.rowspan == 0 ? 1 : cell.rowspan) > 1) {
                        // The position is read before unmerging so the view can scroll back to it.
                        int rowIdx = table.model.rowOf(cell);
                        int colIdx = table.model.columnOf(cell);
                        selectedCells.clear();
                        // The boolean from unmergeCell decides the outcome: true redraws and
                        // scrolls to the cell's old top-left, false puts the cell back into the
                        // selection.
                        if (table.model.unmergeCell(cell)) {
                            table.refreshGrid();
                            table.grid.invalidate();
                            table.scrollToCell(rowIdx, colIdx);
                            table.notifySelectionChanged();
                            this.view.hideActionsMenu();
                            return;
                        }

                        selectedCells.add(cell);
                    }
                }

                this.view.hideActionsMenu();
                return;
            }
            case 4: {
                PageTableView table = this.selection;
                // Cases 4 to 7 differ only in whether insertRow or insertColumn is called and in
                // the boolean passed to it.
                table.insertRow(true);
                this.view.hideActionsMenu();
                return;
            }
            case 5: {
                PageTableView table = this.selection;
                table.insertRow(false);
                this.view.hideActionsMenu();
                return;
            }
            case 6: {
                PageTableView table = this.selection;
                table.insertColumn(true);
                this.view.hideActionsMenu();
                return;
            }
            case 7: {
                PageTableView table = this.selection;
                table.insertColumn(false);
                this.view.hideActionsMenu();
                return;
            }
            // Any opcode outside 0 to 7 lands here, and it follows case 0 with columns in place of
            // rows.
            default: {
                // delete every column touched by the selected cells
                InstantPageView view = this.view;
                PageTableView table = this.selection;
                AbstractCollection<TL_iv.pageTableCell> selectedColumns = table.selectedCells;

                if (table.model != null && !selectedColumns.isEmpty()) {
                    Set<Integer> columnIds = new HashSet<>();
                    int minColumnIndex = Integer.MAX_VALUE;

                    for (TL_iv.pageTableCell cellToDelete : selectedColumns) {
                        int columnIndex = table.model.columnOf(cellToDelete);
                        columnIds.add(columnIndex);
                        minColumnIndex = Math.min(minColumnIndex, columnIndex);
                    }

                    selectedColumns.clear();

                    TableModel model = table.model;

                    boolean columnsDeleted;
                    if (columnIds.isEmpty()) {
                        columnsDeleted = false;
                    } else {
                        // Out-of-range column indices set no flag, as in the row case.
                        boolean[] deleteFlags = new boolean[model.columnCount];

                        for (Integer columnId : columnIds) {
                            if (columnId >= 0 && columnId < model.columnCount) {
                                deleteFlags[columnId] = true;
                            }
                        }

                        // For example, with 3 columns and column 0 deleted, the flags are T,F,F,
                        // the map is 0,0,1 and newColumnCount is 2.
                        int[] oldToNewMap = new int[model.columnCount];
                        int newColumnCount = 0;

                        for (int i = 0; i < model.columnCount; i++) {
                            oldToNewMap[i] = newColumnCount;
                            if (!deleteFlags[i]) {
                                ++newColumnCount;
                            }
                        }

                        // Deleting every column clears all rows, which leaves an empty table.
                        if (newColumnCount == 0) {
                            model.block.rows.clear();
                            model.refresh();
                        } else {
                            IdentityHashMap cellSpecToNewSpec = new IdentityHashMap();

                            for (Object item : model.cells) {
                                TL_iv.pageTableCell cell = (TL_iv.pageTableCell) item;

                                int row = model.rowOf(cell);
                                int column = model.columnOf(cell);
                                int currentRows = TableModel.rowspanOf(cell);
                                int colspan = cell.colspan;
                                int currentColumns = colspan == 0 ? 1 : colspan;
                                int firstNewColumn = -1;
                                int newSpan = 0;

                                // A cell spanning columns 0..2 with column 1 deleted keeps columns
                                // 0 and 2, so newSpan is 2 and it starts at new column 0.
                                for (int col = column; col < column + currentColumns && col < model.columnCount; ++col) {
                                    if (!deleteFlags[col]) {
                                        if (firstNewColumn < 0) {
                                            firstNewColumn = col;
                                        }
                                        ++newSpan;
                                    }
                                }

                                // cells lying only in deleted columns are dropped
                                if (firstNewColumn >= 0) {
                                    // The row and row span stay as they were; only the column
                                    // start and column span change.
                                    cellSpecToNewSpec.put(cell, new int[]{row, oldToNewMap[firstNewColumn], currentRows, newSpan});
                                }
                            }

                            // A column deletion leaves the row count as it was.
                            model.rebuild(cellSpecToNewSpec, model.rowCount);
                            model.refresh();
                        }
                        columnsDeleted = true;
                    }

                    table.refreshGrid();

                    if (columnsDeleted) {
                        // Scrolls to row 0 at the old index of the lowest deleted column.
                        table.scrollToCell(0, minColumnIndex);
                    }
                }

                view.hideActionsMenu();
                return;
            }
        }
    }
}
