/*
 * Measures, places and draws the editable cells of a table model. rebuildLayout must run after the
 * model changes, creating or reusing one TableCellView per cell in cellViews. onMeasure then sizes
 * columns from single-column cells and rows from single-row cells, stretches rows for row spans
 * and fixes every view to its grid box. It records the edges in columnStarts and rowStarts for
 * onLayout and dispatchDraw. The selection lives in the PageTableView of a GridOffsetLayout
 * parent; the selection queries read it and return -1, false or null when there is no such parent.
 */
package app.attach;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import java.util.IdentityHashMap;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.tl.TL_iv;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;

/**
 * Lays out the cell views of a table model on a grid: every column as wide as its widest single
 * cell, every row as tall as its tallest, a spanning cell over all the columns and rows it covers.
 * rowStarts and columnStarts hold the edges, one more than the rows and columns.
 */
public final class TableLayout extends ViewGroup {

    public final ResourcesProvider theme;
    public TableModel model;
    /**
     * Holds only the zero edge until a model is measured; onLayout clamps its indices to the
     * length of these arrays so edges from an earlier measure are never read past their end.
     */
    public int[] rowStarts = new int[1];
    public int[] columnStarts = new int[1];
    /**
     * Keyed by identity, not equals, so each cell object keeps its own view even when two cells
     * hold equal data.
     */
    private final IdentityHashMap<TL_iv.pageTableCell, TableCellView> cellViews = new IdentityHashMap<>();
    private final Paint borderPaint = new Paint();
    private final Paint selectionPaint = new Paint();
    /**
     * Every column is at least 64 dp wide; a single-column cell widens its column up to 240 dp at
     * most.
     */
    private final int minColumnWidth = AndroidUtilities.dp(64);
    private final int maxColumnWidth = AndroidUtilities.dp(240);

    public TableLayout(Context context, ResourcesProvider theme) {
        super(context);
        this.theme = theme;
        setWillNotDraw(false);
        // At least one pixel even where dp(1) rounds to zero.
        borderPaint.setStrokeWidth(Math.max(1, AndroidUtilities.dp(1)));
        refreshColors();
    }

    public TableCellView getCellView(TL_iv.pageTableCell cell) {
        return cellViews.get(cell);
    }

    private PageTableView table() {
        // null outside a GridOffsetLayout, which every selection method below treats as nothing
        // selected.
        return getParent() instanceof GridOffsetLayout ? ((GridOffsetLayout) getParent()).mapCell : null;
    }

    /**
     * Makes a cell view for each cell of the model, keeping the views of cells that stay.
     */
    public void rebuildLayout() {
        // A copy of the previous map lets cells still in the model reuse their views after the map
        // and the children are cleared.
        IdentityHashMap<TL_iv.pageTableCell, TableCellView> old = new IdentityHashMap<>(cellViews);
        cellViews.clear();
        removeAllViews();
        // With no model the layout stays empty and onMeasure reports zero size.
        if (model == null) {
            return;
        }
        boolean compact = model.table.compact;
        for (TL_iv.pageTableCell cell : model.cells) {
            TableCellView view = old.get(cell);
            if (view == null) {
                view = new TableCellView(getContext(), cell, theme);
            } else if (!RichTextSpans.getPlainText(cell.text).equals(view.editText.getText().toString())) {
                // A cell kept through a change (the anchor of a merge) shows its new text.
                view.editText.setTextSilently(RichTextSpans.toSpannable(cell.text, null, false));
            }
            // Compactness is set on every view, reused ones too, so a change of the table's
            // compact flag reaches all cells.
            view.setCompact(compact);
            cellViews.put(cell, view);
            // Children are added in model order, so their drawing order follows model.cells.
            addView(view);
        }
    }

    public void refreshColors() {
        borderPaint.setColor(Theme.getColor(Theme.key_blockBorder, theme));
        // The selection colour has its alpha scaled by 0.2 so the cell text stays readable under
        // the tint.
        selectionPaint.setColor(Theme.multAlpha(0.2f, Theme.getColor(Theme.key_textSelection, theme)));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An empty model resets the edges to the single zero edge, so onLayout and drawing find no
        // grid.
        if (model == null || model.rowCount == 0) {
            rowStarts = new int[1];
            columnStarts = new int[1];
            setMeasuredDimension(0, 0);
            return;
        }
        int rows = model.rowCount;
        int columns = model.columnCount;
        int[] widths = new int[columns];
        // Columns with no single-column cell stay at the minimum width.
        for (int c = 0; c < columns; c++) {
            widths[c] = minColumnWidth;
        }
        for (TL_iv.pageTableCell cell : model.cells) {
            TableCellView view = cellViews.get(cell);
            // Cells spanning columns are left out of width sizing; they later get the sum of the
            // columns they cover.
            if (view == null || TableModel.colspanOf(cell) > 1) {
                continue;
            }
            // Measured at most 240 dp wide with free height to find the text's natural width; the
            // min below also caps a view that reports more.
            view.measure(MeasureSpec.makeMeasureSpec(maxColumnWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int c = model.columnOf(cell);
            widths[c] = Math.max(widths[c], Math.min(maxColumnWidth, view.getMeasuredWidth()));
        }
        // Prefix sums of the widths: widths 80, 120 and 64 give edges 0, 80, 200 and 264.
        columnStarts = new int[columns + 1];
        for (int c = 0; c < columns; c++) {
            columnStarts[c + 1] = columnStarts[c] + widths[c];
        }
        int[] heights = new int[rows];
        for (TL_iv.pageTableCell cell : model.cells) {
            TableCellView view = cellViews.get(cell);
            if (view == null) {
                continue;
            }
            int c = model.columnOf(cell);
            // The span is clamped to the grid, so a colspan reaching past the last column ends at
            // the last edge.
            int end = Math.min(columns, c + TableModel.colspanOf(cell));
            // This second pass measures every cell at its final width, so wrapped text yields its
            // true height.
            view.measure(MeasureSpec.makeMeasureSpec(columnStarts[end] - columnStarts[c], MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Only single-row cells set row heights here; cells spanning rows are handled in the
            // next pass.
            if (TableModel.rowspanOf(cell) == 1) {
                int r = model.rowOf(cell);
                heights[r] = Math.max(heights[r], view.getMeasuredHeight());
            }
        }
        // A cell spanning rows makes its last row taller when the rows it covers are too short.
        for (TL_iv.pageTableCell cell : model.cells) {
            TableCellView view = cellViews.get(cell);
            int rs = TableModel.rowspanOf(cell);
            if (view == null || rs == 1) {
                continue;
            }
            int r = model.rowOf(cell);
            // Example: a cell at row 1 with rowspan 3 in a 3-row table covers rows 1 and 2, last =
            // min(3, 4) - 1 = 2; if it needs 100 and its rows give 30 + 40 = 70, row 2 grows by
            // 30. Spans run in model order, so growth from an earlier span counts toward later
            // ones.
            int last = Math.min(rows, r + rs) - 1;
            int covered = 0;
            for (int i = r; i <= last; i++) {
                covered += heights[i];
            }
            if (covered < view.getMeasuredHeight()) {
                heights[last] += view.getMeasuredHeight() - covered;
            }
        }
        rowStarts = new int[rows + 1];
        for (int r = 0; r < rows; r++) {
            rowStarts[r + 1] = rowStarts[r] + heights[r];
        }
        // The final pass fixes each view to exactly the box between its edges, so cells in a row
        // share a height and spanning cells fill their whole area.
        for (TL_iv.pageTableCell cell : model.cells) {
            TableCellView view = cellViews.get(cell);
            if (view == null) {
                continue;
            }
            int r = model.rowOf(cell);
            int c = model.columnOf(cell);
            int rEnd = Math.min(rows, r + TableModel.rowspanOf(cell));
            int cEnd = Math.min(columns, c + TableModel.colspanOf(cell));
            view.measure(MeasureSpec.makeMeasureSpec(columnStarts[cEnd] - columnStarts[c], MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(rowStarts[rEnd] - rowStarts[r], MeasureSpec.EXACTLY));
        }
        // The total size is the last edge of each array.
        setMeasuredDimension(columnStarts[columns], rowStarts[rows]);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (model == null) {
            return;
        }
        for (TL_iv.pageTableCell cell : model.cells) {
            TableCellView view = cellViews.get(cell);
            if (view == null) {
                continue;
            }
            // A cell sits at its starting edges and keeps the size from the final measure; the min
            // keeps the index inside arrays from an earlier measure.
            int x = columnStarts[Math.min(model.columnOf(cell), columnStarts.length - 1)];
            int y = rowStarts[Math.min(model.rowOf(cell), rowStarts.length - 1)];
            view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the selection tint and the borders lie on top of the cell
        // content.
        super.dispatchDraw(canvas);
        if (model == null) {
            return;
        }
        PageTableView table = table();
        for (TL_iv.pageTableCell cell : model.cells) {
            TableCellView view = cellViews.get(cell);
            if (view == null) {
                continue;
            }
            if (table != null && table.selectedCells.contains(cell)) {
                canvas.drawRect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom(), selectionPaint);
            }
            // Borders go round every cell; a table that is not bordered keeps only the lines inside.
            boolean bordered = model.table.bordered;
            // Each cell draws only its right and bottom lines, so every inner line is drawn once,
            // by the cell to its left or above it; the outer left and top lines come from cells
            // touching 0.
            if (bordered || view.getRight() < getWidth()) {
                canvas.drawLine(view.getRight(), view.getTop(), view.getRight(), view.getBottom(), borderPaint);
            }
            if (bordered || view.getBottom() < getHeight()) {
                canvas.drawLine(view.getLeft(), view.getBottom(), view.getRight(), view.getBottom(), borderPaint);
            }
            if (bordered && view.getLeft() == 0) {
                canvas.drawLine(0, view.getTop(), 0, view.getBottom(), borderPaint);
            }
            if (bordered && view.getTop() == 0) {
                canvas.drawLine(view.getLeft(), 0, view.getRight(), 0, borderPaint);
            }
        }
    }

    /**
     * The selection is a column range when it fills whole columns from the top row to the bottom.
     */
    public boolean isColumnRange() {
        PageTableView table = table();
        if (table == null || model == null || table.selectedCells.size() < 2) {
            return false;
        }
        // Fewer than two selected cells never count as a range. Every grid position from the first
        // to the last selected column, in every row, must hold a selected cell; one missing
        // position rejects the range.
        int first = firstSelectedColumn();
        int last = lastSelectedColumn();
        for (int r = 0; r < model.rowCount; r++) {
            for (int c = first; c <= last; c++) {
                if (!table.selectedCells.contains(model.cellGrid[r][c])) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The same test across rows: every column of every row from the first to the last selected row
     * must hold a selected cell.
     */
    public boolean isRowRange() {
        PageTableView table = table();
        if (table == null || model == null || table.selectedCells.size() < 2) {
            return false;
        }
        int first = firstSelectedRow();
        int last = lastSelectedRow();
        for (int r = first; r <= last; r++) {
            for (int c = 0; c < model.columnCount; c++) {
                if (!table.selectedCells.contains(model.cellGrid[r][c])) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The lowest starting column among the selected cells, or -1 when there is no table parent or
     * model, or no selected cell has a column of zero or more.
     */
    public int firstSelectedColumn() {
        int first = -1;
        PageTableView table = table();
        if (table != null && model != null) {
            for (TL_iv.pageTableCell cell : table.selectedCells) {
                int c = model.columnOf(cell);
                if (c >= 0 && (first < 0 || c < first)) {
                    first = c;
                }
            }
        }
        return first;
    }

    /**
     * Uses the column a cell ends at, not where it starts: a cell at column 1 with colspan 3 in a
     * 4-column grid gives min(4, 4) - 1 = 3, and a span past the grid is clipped to the last
     * column.
     */
    public int lastSelectedColumn() {
        int last = -1;
        PageTableView table = table();
        if (table != null && model != null) {
            for (TL_iv.pageTableCell cell : table.selectedCells) {
                int c = model.columnOf(cell);
                if (c >= 0) {
                    last = Math.max(last, Math.min(model.columnCount, c + TableModel.colspanOf(cell)) - 1);
                }
            }
        }
        return last;
    }

    /**
     * Works like firstSelectedColumn for rows: the lowest starting row, or -1 when there is none.
     */
    public int firstSelectedRow() {
        int first = -1;
        PageTableView table = table();
        if (table != null && model != null) {
            for (TL_iv.pageTableCell cell : table.selectedCells) {
                int r = model.rowOf(cell);
                if (r >= 0 && (first < 0 || r < first)) {
                    first = r;
                }
            }
        }
        return first;
    }

    /**
     * The last row covered, counting row spans and clipped to rowCount - 1, or -1 when there is
     * none.
     */
    public int lastSelectedRow() {
        int last = -1;
        PageTableView table = table();
        if (table != null && model != null) {
            for (TL_iv.pageTableCell cell : table.selectedCells) {
                int r = model.rowOf(cell);
                if (r >= 0) {
                    last = Math.max(last, Math.min(model.rowCount, r + TableModel.rowspanOf(cell)) - 1);
                }
            }
        }
        return last;
    }

    /**
     * The cell whose field has the focus, or else the one selected cell.
     */
    public TL_iv.pageTableCell focusedCell() {
        // Focus wins over selection: a cell whose field holds focus is returned even when other
        // cells are selected.
        View focused = findFocus();
        for (TableCellView view : cellViews.values()) {
            if (view.editText == focused) {
                return view.cell;
            }
        }
        PageTableView table = table();
        // With no focused field, only a selection of exactly one cell gives a result; several
        // cells or none give null.
        if (table != null && table.selectedCells.size() == 1) {
            return table.selectedCells.iterator().next();
        }
        return null;
    }
}
