/*
 * Edits a table block as a title field above a horizontally scrolling grid of cell editors, all
 * backed by a TableModel whose cell list sets the cell order. Text positions are shared by
 * getCell, getCellIndex, getEditTextAt and collectTextLayouts: position 0 is the title and
 * position i above 0 is model.cells[i - 1]. Inserting a row or column computes a new {row, column,
 * rowspan, colspan} spec for every cell, rebuilds and refreshes the model, then calls refreshGrid
 * to rebuild the cell views and rebind their listeners. Selection lives in selectedCells, and
 * changes to it go through notifySelectionChanged, which updates elevation and the table menu. Hit
 * tests convert this view's coordinates into grid coordinates by subtracting each nested left/top
 * and adding the horizontal scroll.
 */
package app.attach;

import android.content.Context;
import android.graphics.Canvas;
import android.text.InputType;
import android.text.Layout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import layout.RowMetrics;
import listeners.TitleTextListener;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.SharedConfig;
import org.telegram.messenger.R;
import org.telegram.tgnet.tl.TL_iv;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemedColorKeys;
import org.telegram.ui.Cells.ContentChangedCallback;
import org.telegram.ui.Cells.DrawItem;
import org.telegram.ui.Cells.TextSelectionHelper;
import org.telegram.ui.Components.LayoutHelper;

public final class PageTableView extends CellBase implements ThemedColorKeys, ContentChangedCallback {

    /**
     * Theme provider handed to the title, the grid and the colour lookups in updateColors.
     */
    public final ResourcesProvider theme;
    public final PageEditText titleEdit;

    public final HorizontalScroller scroller;

    public final TableLayout grid;
    public final GridOffsetLayout gridHolder;
    /**
     * Stays null until assigned from outside, and nearly every method returns early or returns
     * -1/null while it is null.
     */
    public TableModel model;
    /**
     * Cast to TableHost in dispatchDraw and refreshGrid to reach the editor's selection helper and
     * to report selection changes.
     */
    public TableListener selectionHost;
    /**
     * Scratch list reused on every draw; it is cleared before being refilled so stale layouts are
     * never drawn.
     */
    public final ArrayList<DrawItem> cellViews = new ArrayList<>();
    /**
     * Insertion-ordered set of selected cells; selectRange compares it against the new range to
     * skip redundant redraws and notifications.
     */
    public final LinkedHashSet<TL_iv.pageTableCell> selectedCells = new LinkedHashSet<>();
    public boolean rtl;
    public boolean dragging;

    /**
     * Registered on the view tree when attached and removed when detached, so it only receives
     * focus changes while the view is on screen.
     */
    public final FocusChangeListener focusListener = new FocusChangeListener(this, 3);
    public PageTableView(Context context, ResourcesProvider theme) {
        super(context);
        this.theme = theme;
        // Clipping is turned off here and on the scroller so children can draw beyond their own
        // bounds.
        setClipChildren(false);
        setClipToPadding(false);

        titleEdit = new PageEditText(context, theme);
        // The multi-line input flag lets the title wrap across lines, while newlines themselves
        // are switched off separately.
        titleEdit.setAllowNewlines(false);
        titleEdit.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
                InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        titleEdit.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Two below the shared font size with a floor of 8, e.g. fontSize 16 gives 14dp and
        // fontSize 9 gives 8dp.
        titleEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Math.max(8, SharedConfig.fontSize - 2));
        titleEdit.setIncludeFontPadding(false);
        titleEdit.setMinHeight(0);
        titleEdit.setBackground(null);
        titleEdit.setPadding(
                AndroidUtilities.dp(2), AndroidUtilities.dp(4),
                AndroidUtilities.dp(2), 0);
        titleEdit.setHint(LocaleController.getString(R.string.ArticleTableTitleHint, null));
        titleEdit.setCenterEmptyHint(true);

        titleEdit.setListener(new TitleTextListener(this, 24));
        titleEdit.setDelegate(new androidx.media3.common.lpt6(this, 29));

        addView(titleEdit);

        scroller = new HorizontalScroller(this, context, 1);
        scroller.setClipChildren(false);
        scroller.setClipToPadding(false);
        // Horizontal padding of 14dp on each side; with clipToPadding off, the scrolled content
        // stays visible under the padding.
        scroller.setPadding(AndroidUtilities.dp(14), 0, AndroidUtilities.dp(14), 0);

        addView(
                scroller,
                LayoutHelper.createFrame(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.TOP | Gravity.LEFT,
                        0, 6, 0, 0
                )
        );

        // The grid sits inside gridHolder, which sits inside scroller; every coordinate conversion
        // below walks this same three-level chain.
        grid = new TableLayout(context, theme);

        gridHolder = new GridOffsetLayout(this, context);
        gridHolder.addView(grid);

        scroller.addView(
                gridHolder,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );
        // Lets this group draw itself, so the view is not skipped as a no-draw container.
        setWillNotDraw(false);
    }

    @Override
    public final void addColorKeys(HashSet<Integer> it) {
        // The two colour keys read by updateColors.
        it.add(Theme.key_textColor);
        it.add(Theme.key_background);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the selection highlight is painted over the cell text.
        super.dispatchDraw(canvas);
        if (model == null) return;
        TextSelectionHelper helper = selectionHost != null ? ((TableHost) selectionHost).editor.getTextSelectionHelper() : null;
        if (helper == null) return;

        // Each item is translated to its own origin, and its list position a is passed to the
        // helper as the text index.
        cellViews.clear();
        collectTextLayouts(cellViews);
        for (int a = 0; a < cellViews.size(); ++a) {
            DrawItem layoutItem = cellViews.get(a);
            canvas.save();
            canvas.translate(layoutItem.getX(), layoutItem.getY());
            helper.drawSelection(canvas, this, a);
            canvas.restore();
        }
    }

    @Override
    public final void onContentChanged(int index) {
        // Cell or title text changes can alter row heights, so any content change triggers a new
        // measure and layout.
        requestLayout();
    }

    public final TL_iv.pageTableCell getCell(int position) {
        // Position 0 is reserved for the title, so position 1 maps to cells[0]; a position past
        // size() returns null.
        if (model != null && position > 0 && position - 1 < model.cells.size()) {
            return model.cells.get(position - 1);
        }
        return null;
    }

    public TableLayout getGrid() {
        return grid;
    }

    public TableModel getModel() {
        return model;
    }

    public PageBlockRow getRow() {
        return row;
    }

    public Set<TL_iv.pageTableCell> getSelectedCells() {
        return selectedCells;
    }

    public PageEditText getTitleEditText() {
        return titleEdit;
    }

    public final void insertColumn(boolean before) {
        if (model == null || selectedCells.isEmpty()) return;

        // Start values for the search: MAX_VALUE when taking a minimum, 0 when taking a maximum.
        int insertPos = before ? Integer.MAX_VALUE : 0;

        if (before) {
            for (TL_iv.pageTableCell cell : selectedCells) {
                int column = model.columnOf(cell);
                // Before: the leftmost column touched by the selection.
                insertPos = Math.min(insertPos, column);
            }
        } else {
            for (TL_iv.pageTableCell cell : selectedCells) {
                int column = model.columnOf(cell);
                // After: the first column past the rightmost span end, e.g. a cell in column 2
                // with colspan 2 gives 4.
                insertPos = Math.max(insertPos, column + TableModel.colspanOf(cell));
            }
        }

        // The selection is dropped because every cell is about to be repositioned.
        selectedCells.clear();
        TableModel model = this.model;

        // With no rows or no columns there is no grid to shift, so an empty cell is appended to
        // each row, or a single one-cell row is created.
        if (model.rowCount == 0 || model.columnCount == 0) {
            TL_iv.pageBlockTable table = model.block;
            if (table.rows.isEmpty()) {
                TL_iv.pageTableRow pageTableRow = new TL_iv.pageTableRow();
                (pageTableRow.cells = new ArrayList<>()).add(TableModel.emptyCell());
                table.rows.add(pageTableRow);
            } else {
                for (TL_iv.pageTableRow r : table.rows) {
                    if (r.cells == null) {
                        r.cells = new ArrayList<>();
                    }
                    r.cells.add(TableModel.emptyCell());
                }
            }

            this.model.refresh();
        } else {
            // Clamped to 0..columnCount, so an insert after the last column appends at the end.
            insertPos = Math.max(0, Math.min(insertPos, model.columnCount));

            // Keyed by object identity so cells that compare equal by value still keep separate
            // specs; each value is {row, column, rowspan, colspan}.
            IdentityHashMap<TL_iv.pageTableCell, int[]> specs = new IdentityHashMap<>();

            // Marks rows where a spanning cell was widened over the new column; those rows need no
            // blank cell.
            boolean[] shifted = new boolean[model.rowCount];

            for (TL_iv.pageTableCell cell : model.cells) {
                int row = model.rowOf(cell);
                int column = model.columnOf(cell);
                int rs = TableModel.rowspanOf(cell);
                int cs = cell.colspan;
                // A colspan of 0 counts as 1.
                if (cs == 0) {
                    cs = 1;
                }
                // Cells starting at or right of the insert point move one column right.
                int newColumn = column >= insertPos ? column + 1 : column;

                // A cell that starts left of the insert point and ends right of it is widened
                // instead, e.g. column 1, colspan 2, insertPos 2: 1 + 2 > 2, so the colspan
                // becomes 3.
                if (column < insertPos && column + cs > insertPos) {
                    cs++;
                    // The row loop is bounded by rowCount in case the rowspan reaches past the
                    // last row.
                    for (int r = row; r < row + rs && r < model.rowCount; r++) {
                        shifted[r] = true;
                    }
                }

                specs.put(cell, new int[] {row, newColumn, rs, cs});
            }

            // rows not covered by a widened spanning cell get a blank cell in the new column
            for (int r = 0; r < model.rowCount; r++) {
                if (!shifted[r]) {
                    specs.put(TableModel.emptyCell(), new int[] {r, insertPos, 1, 1});
                }
            }

            // The row count is passed unchanged because only a column is added.
            model.rebuild(specs, model.rowCount);

            this.model.refresh();
        }

        // The grid is rebuilt, the view scrolls to row 0 of the new column, and listeners are
        // notified of the now-empty selection.
        refreshGrid();

        scrollToCell(0, insertPos);

        notifySelectionChanged();
    }

    public final void insertRow(boolean before) {
        if (model == null || selectedCells.isEmpty()) return;

        // Mirrors insertColumn along the row axis.
        int insertPos = before ? Integer.MAX_VALUE : 0;

        if (before) {
            for (TL_iv.pageTableCell cell : selectedCells) {
                insertPos = Math.min(insertPos, model.rowOf(cell));
            }
        } else {
            for (TL_iv.pageTableCell cell : selectedCells) {
                // After: the first row past the lowest span end, e.g. row 3 with rowspan 2 gives
                // 5.
                insertPos = Math.max(insertPos, model.rowOf(cell) + TableModel.rowspanOf(cell));
            }
        }

        selectedCells.clear();
        TableModel model = this.model;

        if (model.rowCount == 0 || model.columnCount == 0) {
            TL_iv.pageTableRow newRow = new TL_iv.pageTableRow();
            newRow.cells = new ArrayList<>();

            // At least one cell, so a table with zero columns still gets a one-cell row; this
            // branch also runs when rows are missing but columns exist.
            int cols = Math.max(model.columnCount, 1);
            for (int a = 0; a < cols; a++) {
                newRow.cells.add(TableModel.emptyCell());
            }

            this.model.block.rows.add(newRow);

            this.model.refresh();
        } else {
            // Clamped to 0..rowCount, so an insert after the last row appends at the bottom.
            insertPos = Math.max(0, Math.min(insertPos, model.rowCount));

            IdentityHashMap<TL_iv.pageTableCell, int[]> specs = new IdentityHashMap<>();

            // Marks columns already covered by a spanning cell that was stretched into the new
            // row.
            boolean[] shifted = new boolean[model.columnCount];
            for (TL_iv.pageTableCell cell : model.cells) {
                int row = model.rowOf(cell);
                int column = model.columnOf(cell);
                int rs = TableModel.rowspanOf(cell);
                int cs = cell.colspan;
                if (cs == 0) {
                    cs = 1;
                }
                // Rows at or below the insert point move down by one.
                int newRow = row >= insertPos ? row + 1 : row;

                // A cell spanning across the insert point grows by one row, e.g. row 0, rowspan 3,
                // insertPos 1 becomes rowspan 4.
                if (row < insertPos && row + rs > insertPos) {
                    rs++;

                    for (int c = column; c < column + cs && c < model.columnCount; c++) {
                        shifted[c] = true;
                    }
                }

                specs.put(cell, new int[] {newRow, column, rs, cs});
            }

            // if we didn't add a row to any spanning cell, we have to manually add a new blank row
            for (int c = 0; c < model.columnCount; c++) {
                if (!shifted[c]) {
                    specs.put(TableModel.emptyCell(), new int[] {insertPos, c, 1, 1});
                }
            }

            // One more row than before because a full row was inserted.
            model.rebuild(specs, model.rowCount + 1);

            this.model.refresh();
        }

        refreshGrid();

        // Scrolls to column 0 of the inserted row.
        scrollToCell(insertPos, 0);

        notifySelectionChanged();
    }

    @Override
    public final void invalidate() {
        super.invalidate();
        // The grid is invalidated too, so cell drawing refreshes along with this view.
        if (grid != null) {
            grid.invalidate();
        }
    }

    @Override
    public final void collectTextLayouts(ArrayList<DrawItem> out) {
        if (model == null) return;

        // The title comes first and each cell item carries position a + 1, matching the numbering
        // used by getCell.
        Layout titleLayout = titleEdit.getLayout();
        if (titleLayout != null) {
            int x = titleEdit.getLeft() + titleEdit.getPaddingLeft();
            int y = titleEdit.getTop() + titleEdit.getPaddingTop();
            out.add(new TextDrawItem(this, titleLayout, x, y));
        }
        for (int a = 0, size1 = model.cells.size(); a < size1; a++) {
            TL_iv.pageTableCell cell = model.cells.get(a);
            TableCellView cellView = grid.getCellView(cell);
            if (cellView == null) continue;
            PageEditText editText = cellView.editText;
            Layout layout = editText.getLayout();
            if (layout == null) continue;

            // Sum of every nested left offset down to the cell's text origin, minus the scroller's
            // horizontal scroll.
            int x = scroller.getLeft()
                    + gridHolder.getLeft()
                    + grid.getLeft()
                    - scroller.getScrollX()
                    + cellView.getLeft()
                    + editText.getLeft()
                    + editText.getPaddingLeft();

            // Only the horizontal scroll is subtracted; the y chain has no scroll term.
            int y = scroller.getTop()
                    + gridHolder.getTop()
                    + grid.getTop()
                    + cellView.getTop()
                    + editText.getTop()
                    + editText.getPaddingTop();

            out.add(new CellTextDrawItem(
                    layout, x, y,
                    a + 1,
                    cell
            ));
        }
    }

    /**
     * Inverse of getCell: the list index plus 1, or -1 when there is no model or the cell is not
     * in the list.
     */
    public final int getCellIndex(TL_iv.pageTableCell cell) {
        if (model == null) {
            return -1;
        } else {
            int index = model.cells.indexOf(cell);
            if (index < 0) return -1;
            return index + 1;
        }
    }

    public final PageEditText getEditTextAt(int position) {
        // Position 0 always yields the title; any other position yields that cell's editor, or
        // null if the cell or its view is absent.
        if (position == 0) {
            return titleEdit;
        } else {
            TL_iv.pageTableCell cell = getCell(position);
            if (cell == null) return null;

            TableCellView cellView = grid.getCellView(cell);
            return cellView != null ? cellView.editText : null;
        }
    }

    public final TL_iv.pageTableCell getCellAtPoint(int x, int y) {
        if (model == null) return null;
        // Converts the point into grid coordinates; the left and top edges are inclusive and the
        // right and bottom edges exclusive, and the first matching child wins.
        x -= scroller.getLeft();
        x -= gridHolder.getLeft();
        x -= grid.getLeft();
        x += scroller.getScrollX();
        y -= scroller.getTop();
        y -= gridHolder.getTop();
        y -= grid.getTop();

        for (int a = 0; a < grid.getChildCount(); a++) {
            View child = grid.getChildAt(a);
            if (child instanceof TableCellView) {
                TableCellView cellView = (TableCellView) child;
                if (x >= cellView.getLeft() && x < cellView.getRight() &&
                        y >= cellView.getTop() && y < cellView.getBottom()) {
                    return cellView.cell;
                }
            }
        }

        return null;
    }

    public final int getColumnAtPoint(int x, int y) {
        // checks for x,y inside the handle strip below the table
        if (model == null) return -1;
        x -= scroller.getLeft();
        x -= gridHolder.getLeft();
        x -= grid.getLeft();
        x += scroller.getScrollX();
        y -= scroller.getTop();
        y -= gridHolder.getTop();
        y -= grid.getTop();
        if (grid.model == null) return -1;
        // The strip starts at the bottom grid border, so rowStarts must hold one entry past the
        // last row; the strip is 16dp plus 4dp tall.
        int borderY = grid.rowStarts[grid.model.rowCount];
        if (y < borderY || y >= borderY + AndroidUtilities.dp(16) + AndroidUtilities.dp(4)) {
            return -1;
        }
        int fromColumn, toColumnEnd;
        // With a column range selected the handle covers the whole range; otherwise it covers the
        // focused cell's columns, clamped to columnCount.
        if (grid.isColumnRange()) {
            fromColumn = grid.firstSelectedColumn();
            int toColumn = grid.lastSelectedColumn();
            if (fromColumn < 0) return -1;
            toColumnEnd = toColumn + 1;
        } else {
            TL_iv.pageTableCell focused = grid.focusedCell();
            if (focused == null) return -1;
            fromColumn = grid.model.columnOf(focused);
            if (fromColumn < 0) return -1;
            int cs = focused.colspan != 0 ? focused.colspan : 1;
            toColumnEnd = Math.min(fromColumn + cs, grid.model.columnCount);
        }
        int startX = grid.columnStarts[fromColumn];
        int endX   = grid.columnStarts[toColumnEnd];
        // The first column is returned only when x lies over the selected columns, so the handle
        // responds just under the current selection.
        return (x >= startX && x < endX) ? fromColumn : -1;
    }

    public final TableCellView findCellView(PageEditText editText) {
        // Walks up the parents until it reaches a TableCellView, stopping at this view so it never
        // searches outside the table.
        ViewParent parent = editText.getParent();
        while (parent != null) {
            if (parent instanceof TableCellView) {
                return (TableCellView) parent;
            }
            if (parent == this) {
                break;
            }
            parent = parent.getParent();
        }
        return null;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);
    }

    @Override
    public final void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusListener);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        // In RTL the row indent moves to the left side and the side padding to the right.
        int indentWidth = RowMetrics.computeIndent(row);

        int xStart = rtl ? indentWidth : sidePadding;
        int xEnd   = rtl ? sidePadding  : indentWidth;

        int curY = 0;

        final int titleHeight = titleEdit.getMeasuredHeight();
        // A top gap is added only when the row has a positive start offset, and onMeasure reserves
        // the same gap.
        if (row != null && row.startOffset > 0) {
            curY += AndroidUtilities.dp(androidx.core.app.nul_2.b(row.startOffset, 1, 16, 10));
        }
        // The title is inset 16dp from the start edge; its right edge comes from the helper
        // applied to width - xEnd and the left edge.
        titleEdit.layout(
                xStart + AndroidUtilities.dp(16),
                curY,
                com.google.android.gms.measurement.internal.aux_2.c(16.0F, width - xEnd, xStart + AndroidUtilities.dp(16)),
                curY + titleHeight
        );

        // The 9dp gap between title and scroller matches the 9dp added in onMeasure.
        curY += titleHeight + AndroidUtilities.dp(9);
        scroller.layout(
                xStart,
                curY,
                width - xEnd,
                curY + scroller.getMeasuredHeight()
        );
    }

    @Override
    public final void onMeasure(int maxWidth, int maxHeight) {
        final int width = View.MeasureSpec.getSize(maxWidth);
        int indentWidth = RowMetrics.computeIndent(row);

        // Width left after side padding and indent, floored at 0 so measure specs never get a
        // negative size.
        maxWidth = width - sidePadding - indentWidth;
        maxWidth = Math.max(0, maxWidth);

        // Title width loses 16dp on each side; height is unconstrained so wrapped titles can grow.
        titleEdit.measure(
                View.MeasureSpec.makeMeasureSpec(Math.max(0, maxWidth - AndroidUtilities.dp(16) * 2), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );

        int totalHeight = titleEdit.getMeasuredHeight();

        // Exact width with unspecified height, so the scroller's content decides how tall the
        // table is.
        scroller.measure(
                View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );

        int curY = 0;
        if (row != null && row.startOffset > 0) {
            curY += AndroidUtilities.dp(androidx.core.app.nul_2.b(row.startOffset, 1, 16, 10));
        }
        // The end offset only adds height, leaving space below the scroller, since onLayout places
        // nothing after it.
        if (row != null && row.endOffset > 0) {
            curY += AndroidUtilities.dp(androidx.core.app.nul_2.b(row.endOffset, 1, 16, 10));
        }

        totalHeight += curY;

        totalHeight += AndroidUtilities.dp(9);

        totalHeight += scroller.getMeasuredHeight();
        setMeasuredDimension(width, totalHeight);
    }

    public final int getRowAtPoint(int x, int y) {
        // checks for x,y inside the handle strip left of the table
        if (model == null) {
            return -1;
        } else {
            // Same conversion as getCellAtPoint; the strip is the 20dp just left of the first
            // column border.
            x -= scroller.getLeft();
            x -= gridHolder.getLeft();
            x -= grid.getLeft();
            x += scroller.getScrollX();
            y -= scroller.getTop();
            y -= gridHolder.getTop();
            y -= grid.getTop();
            if (grid.model == null) return -1;
            int borderX = grid.columnStarts[0];
            if (x < borderX - AndroidUtilities.dp(16) - AndroidUtilities.dp(4) || x >= borderX) {
                return -1;
            }
            int fromRow, toRowEnd;
            // With a row range selected the handle spans it; otherwise it spans the focused cell's
            // rows, clamped to rowCount.
            if (grid.isRowRange()) {
                fromRow = grid.firstSelectedRow();
                int toRow = grid.lastSelectedRow();
                if (fromRow < 0) return -1;
                toRowEnd = toRow + 1;
            } else {
                TL_iv.pageTableCell focused = grid.focusedCell();
                if (focused == null) return -1;
                fromRow = grid.model.rowOf(focused);
                if (fromRow < 0) return -1;
                int rs = focused.rowspan != 0 ? focused.rowspan : 1;
                toRowEnd = Math.min(fromRow + rs, grid.model.rowCount);
            }
            int startY = grid.rowStarts[fromRow];
            int endY   = grid.rowStarts[toRowEnd];
            return (y >= startY && y < endY) ? fromRow : -1;
        }
    }

    public final void scrollToCell(int row, int column) {
        if (model == null || model.rowCount == 0 || model.columnCount == 0) return;

        // Row and column are clamped into the grid, so callers may pass a slot just past the end.
        row = Math.max(0, Math.min(row, model.rowCount - 1));
        column = Math.max(0, Math.min(column, model.columnCount - 1));

        TL_iv.pageTableCell cell = model.cellGrid[row][column];
        if (cell != null) {
            // Focusing is deferred with post rather than done at once, after the grid has just
            // been rebuilt.
            post(new CellFocusRunnable(this, cell, 3));
        }
    }

    public final boolean focusFirstCell() {
        if (model == null || model.cells.isEmpty()) return false;

        TL_iv.pageTableCell firstCell = model.cells.get(0);
        TableCellView cellView = grid.getCellView(firstCell);
        if (cellView == null) return false;

        // Starts editing the first cell in list order with the caret at the start.
        cellView.editText.beginEditing();

        cellView.editText.setSelection(0);
        return true;
    }

    public final boolean moveFocus(TableCellView cellView, boolean backward) {
        if (model == null) return false;

        // Steps to the neighbouring cell in list order, not by grid position, placing the caret at
        // the end of its text.
        int idx = model.cells.indexOf(cellView.cell);
        if (idx < 0) return false;

        idx += backward ? -1 : 1;
        // Returns false at either end of the list, so the caller can handle leaving the table.
        if (idx < 0 || idx >= model.cells.size()) return false;

        TL_iv.pageTableCell nextCell = model.cells.get(idx);
        TableCellView nextCellView = grid.getCellView(nextCell);

        if (nextCellView != null) {
            nextCellView.editText.beginEditing();
            nextCellView.editText.setSelection(nextCellView.editText.length());
            return true;
        } else {
            return false;
        }
    }

    public SpanClickListener cellSelectionListener;

    public void setCellSelectionListener(SpanClickListener listener) {
        this.cellSelectionListener = listener;
    }

    public void setLocked(boolean locked) {
        // Lock state goes to the title and to every cell editor currently in the grid.
        titleEdit.setLocked(locked);

        for (int a = 0; a < grid.getChildCount(); a++) {
            View child = grid.getChildAt(a);

            if (child instanceof TableCellView) {
                ((TableCellView) child).setLocked(locked);
            }
        }
    }

    public final void refreshGrid() {
        // After the rebuild the cell views may be new objects, so listeners are bound again before
        // the host is told.
        grid.rebuildLayout();
        grid.requestLayout();
        grid.invalidate();

        bindCellListeners();

        if (selectionHost != null && row != null) {
            ((TableHost) selectionHost).onSelectionChanged();
        }
    }

    public final void selectRange(TL_iv.pageTableCell fromCell, TL_iv.pageTableCell toCell) {
        if (model == null || fromCell == null) return;

        // Both cells must be in the model, or nothing changes.
        int a1 = model.rowOf(fromCell);
        int c1 = model.columnOf(fromCell);
        int a2 = model.rowOf(toCell);
        int c2 = model.columnOf(toCell);
        if (a1 < 0 || c1 < 0 || a2 < 0 || c2 < 0) return;

        int rMin = Math.min(a1, a2);
        int cMin = Math.min(c1, c2);
        // Bounding box of both cells including their spans, clamped to the last row and column.
        int rMax = Math.min(model.rowCount - 1, Math.max(
                a1 + (fromCell.rowspan == 0 ? 1 : fromCell.rowspan) - 1,
                a2 + (toCell.rowspan == 0 ? 1 : toCell.rowspan) - 1));
        int cMax = Math.min(model.columnCount - 1, Math.max(
                c1 + (fromCell.colspan == 0 ? 1 : fromCell.colspan) - 1,
                c2 + (toCell.colspan == 0 ? 1 : toCell.colspan) - 1));

        // widen the range until no spanning cell reaches outside of it
        while (true) {
            boolean changed = false;
            for (int r = rMin; r <= rMax; r++) {
                for (int c = cMin; c <= cMax; c++) {
                    // cellGrid gives the cell covering a slot, and rowStarts/columnStarts give
                    // that cell's origin slot.
                    TL_iv.pageTableCell cell = model.cellGrid[r][c];
                    int cr = model.rowStarts[r][c];
                    int cc = model.columnStarts[r][c];
                    int cre = Math.min(model.rowCount - 1, cr + TableModel.rowspanOf(cell) - 1);
                    int cellColspan = cell.colspan;
                    if (cellColspan == 0) {
                        cellColspan = 1;
                    }
                    int cce = Math.min(model.columnCount - 1, cc + cellColspan - 1);
                    if (cr < rMin) { rMin = cr; changed = true; }
                    if (cc < cMin) { cMin = cc; changed = true; }
                    if (cre > rMax) { rMax = cre; changed = true; }
                    if (cce > cMax) { cMax = cce; changed = true; }
                }
            }
            // The bounds only grow and are clamped to the grid, so the loop ends once a full pass
            // makes no change.
            if (!changed) break;
        }

        // A spanning cell fills several slots but is stored once, in row-major order of its first
        // slot.
        LinkedHashSet<TL_iv.pageTableCell> newSelection = new LinkedHashSet<>();
        for (int r = rMin; r <= rMax; r++) {
            for (int c = cMin; c <= cMax; c++) {
                newSelection.add(model.cellGrid[r][c]);
            }
        }
        // An identical selection returns here, so repeated drags over the same range cause no
        // redraw or menu update.
        if (selectedCells.equals(newSelection)) return;
        selectedCells.clear();
        selectedCells.addAll(newSelection);
        grid.invalidate();
        notifySelectionChanged();
    }

    public final void updateSelectionElevation() {
        // Elevation is 0 only when nothing is selected and the grid has no focus; otherwise 1dp
        // lifts the table.
        boolean hasFocus = selectedCells.isEmpty() && !grid.hasFocus();
        setTranslationZ(hasFocus ? 0 : AndroidUtilities.dp(1));
        invalidate();
        scroller.invalidate();
        // The parent is invalidated as well, so it redraws along with this view after the
        // elevation change.
        ViewParent parent = getParent();
        if (parent instanceof View) {
            ((View) parent).invalidate();
        }
    }

    public final void notifySelectionChanged() {
        updateSelectionElevation();
        if (cellSelectionListener != null) {
            // The menu belongs to the page view and reacts only for its active table: an empty
            // selection hides it, and any other selection shows it unless suppressed.
            InstantPageView pageView = ((InstantPageSelectionAdapter) cellSelectionListener).pageView;
            if (this == pageView.activeTable) {
                if (selectedCells.isEmpty()) {
                    pageView.hideTableMenu();
                    return;
                }
                if (!pageView.tableMenuSuppressed) {
                    pageView.showTableMenu(this);
                }
            }
        }
    }

    public final void updateTitle() {
        // Writes the edited title back to the block as rich text, only when the row holds a table
        // block.
        if (row != null && row.block instanceof TL_iv.pageBlockTable) {
            TL_iv.pageBlockTable table = (TL_iv.pageBlockTable) row.block;
            table.title = RichTextSpans.toRichText(titleEdit.getText());
        }
    }

    @Override
    public final void updateColors() {
        titleEdit.updateColors();

        int textColor = Theme.getColor(Theme.key_textColor, theme);
        titleEdit.setTextColor(textColor);

        // Hint uses the text colour at 35% alpha.
        int hintColor = Theme.multAlpha(0.35f, textColor);
        titleEdit.setHintTextColor(hintColor);

        for (int a = 0; a < grid.getChildCount(); a++) {
            View child = grid.getChildAt(a);
            if (child instanceof TableCellView) {
                ((TableCellView) child).editText.updateColors();
            }
        }
        grid.refreshColors();

        // A failure while recolouring the background is logged, not thrown, so the other colour
        // updates already made remain.
        try {
            if (getBackground() instanceof GlowDrawable) {
                int bgColor = Theme.getColor(Theme.key_background, theme);
                ((GlowDrawable) getBackground()).setColor(bgColor);
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    public final void bindCellListeners() {
        for (int a = 0; a < grid.getChildCount(); a++) {
            View child = grid.getChildAt(a);
            if (child instanceof TableCellView) {
                TableCellView cellView = (TableCellView) child;
                PageEditText editText = cellView.editText;
                // Fresh listener and delegate objects replace any earlier ones on each cell
                // editor.
                editText.setListener(new CellTextListener(this, cellView));

                editText.setDelegate(new FieldDelegate(this, cellView, 2));
            }
        }
    }
}
