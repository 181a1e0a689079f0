package app.attach;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

import org.telegram.tgnet.tl.TL_iv;

/**
 * The grid of a table block: which cell covers each row and column, where each cell starts and
 * the cells in reading order. Spans of 0 count as 1. Rebuilt from the block's rows after every
 * change to them.
 */
public final class TableModel {

    /**
     * table and block always refer to the same object; refresh and rebuild read and write the rows
     * through block.
     */
    public final TL_iv.pageBlockTable table;
    public final TL_iv.pageBlockTable block;
    public final ArrayList<TL_iv.pageTableCell> cells = new ArrayList<>();
    public int rowCount;
    public int columnCount;
    // The cell covering each position, and the row and column where that cell starts.
    public TL_iv.pageTableCell[][] cellGrid = new TL_iv.pageTableCell[0][0];
    public int[][] rowStarts = new int[0][0];
    public int[][] columnStarts = new int[0][0];
    /**
     * Keyed by identity, so each cell object keeps its own start position, whatever its equals
     * does.
     */
    private final IdentityHashMap<TL_iv.pageTableCell, int[]> origins = new IdentityHashMap<>();

    public TableModel(TL_iv.pageBlockTable table) {
        this.table = table;
        this.block = table;
        refresh();
    }

    public static int rowspanOf(TL_iv.pageTableCell cell) {
        return cell.rowspan == 0 ? 1 : cell.rowspan;
    }

    public static int colspanOf(TL_iv.pageTableCell cell) {
        return cell.colspan == 0 ? 1 : cell.colspan;
    }

    public static TL_iv.pageTableCell emptyCell() {
        TL_iv.pageTableCell cell = new TL_iv.pageTableCell();
        cell.text = new TL_iv.textEmpty();
        return cell;
    }

    public static String textOf(TL_iv.pageTableCell cell) {
        return RichTextSpans.getPlainText(cell.text);
    }

    public static void setText(TL_iv.pageTableCell cell, String text) {
        if (text == null || text.isEmpty()) {
            cell.text = new TL_iv.textEmpty();
        } else {
            TL_iv.textPlain plain = new TL_iv.textPlain();
            plain.text = text;
            cell.text = plain;
        }
    }

    /**
     * Gives -1 for a cell that the last refresh did not place, as does columnOf.
     */
    public int rowOf(TL_iv.pageTableCell cell) {
        int[] origin = origins.get(cell);
        return origin != null ? origin[0] : -1;
    }

    public int columnOf(TL_iv.pageTableCell cell) {
        int[] origin = origins.get(cell);
        return origin != null ? origin[1] : -1;
    }

    /**
     * Places the cells of the block's rows: each row's cells go left to right into the first
     * positions that no cell from an earlier row spans into. Positions no cell covers get an
     * empty cell added to their row, so the grid has no holes.
     */
    public void refresh() {
        cells.clear();
        origins.clear();
        ArrayList<TL_iv.pageTableRow> rows = block.rows;
        int rows0 = rows.size();
        ArrayList<TL_iv.pageTableCell[]> grid = new ArrayList<>();
        int columns = 0;
        for (int r = 0; r < rows0; r++) {
            TL_iv.pageTableRow row = rows.get(r);
            if (row.cells == null) {
                row.cells = new ArrayList<>();
            }
            int c = 0;
            for (TL_iv.pageTableCell cell : row.cells) {
                // Skips the positions that cells from earlier rows already span into.
                while (at(grid, r, c) != null) {
                    c++;
                }
                // Row spans are clipped to the rows left: rowspan 3 in the last of 4 rows covers
                // one row. Column spans are not clipped, so a wide cell widens the whole table.
                int rs = Math.min(rowspanOf(cell), rows0 - r);
                int cs = colspanOf(cell);
                for (int dr = 0; dr < rs; dr++) {
                    for (int dc = 0; dc < cs; dc++) {
                        put(grid, r + dr, c + dc, cell);
                    }
                }
                origins.put(cell, new int[]{r, c});
                c += cs;
                columns = Math.max(columns, c);
            }
            // Also counts positions that only spans from earlier rows reach, so a row with no
            // cells of its own still sets the width.
            columns = Math.max(columns, width(grid, r));
        }
        // Fillers are added only after every real cell is placed, so insertInRow can order a
        // filler against the start columns of all the row's real cells.
        for (int r = 0; r < rows0; r++) {
            for (int c = 0; c < columns; c++) {
                if (at(grid, r, c) == null) {
                    TL_iv.pageTableCell filler = emptyCell();
                    put(grid, r, c, filler);
                    origins.put(filler, new int[]{r, c});
                    insertInRow(rows.get(r), filler, c);
                }
            }
        }
        rowCount = rows0;
        columnCount = rowCount == 0 ? 0 : columns;
        cellGrid = new TL_iv.pageTableCell[rowCount][columnCount];
        rowStarts = new int[rowCount][columnCount];
        columnStarts = new int[rowCount][columnCount];
        for (int r = 0; r < rowCount; r++) {
            for (int c = 0; c < columnCount; c++) {
                TL_iv.pageTableCell cell = at(grid, r, c);
                cellGrid[r][c] = cell;
                // Never null: every position now holds a placed cell or a filler, and both have an
                // origin.
                int[] origin = origins.get(cell);
                rowStarts[r][c] = origin[0];
                columnStarts[r][c] = origin[1];
            }
        }
        // Reading order is row by row, in each row's list order, fillers included.
        for (TL_iv.pageTableRow row : rows) {
            cells.addAll(row.cells);
        }
    }

    /**
     * Lays the block out again from a spec per cell {row, column, row span, column span} and the
     * new row count: each row gets its cells in column order. Cells without a spec are dropped.
     */
    public void rebuild(Map<TL_iv.pageTableCell, int[]> specs, int newRowCount) {
        // The caller must call refresh afterwards; until then the grid, origins and cells describe
        // the old rows.
        ArrayList<TL_iv.pageTableRow> rows = new ArrayList<>();
        for (int r = 0; r < newRowCount; r++) {
            rows.add(new TL_iv.pageTableRow());
        }
        ArrayList<Map.Entry<TL_iv.pageTableCell, int[]>> entries = new ArrayList<>(specs.entrySet());
        // Sorted by row, then column, so each row receives its cells left to right. The spec
        // column only orders the cells and is not stored.
        entries.sort((a, b) -> a.getValue()[0] != b.getValue()[0] ? a.getValue()[0] - b.getValue()[0] : a.getValue()[1] - b.getValue()[1]);
        for (Map.Entry<TL_iv.pageTableCell, int[]> entry : entries) {
            int[] spec = entry.getValue();
            // A spec whose row is outside 0 to newRowCount - 1 drops its cell.
            if (spec[0] < 0 || spec[0] >= newRowCount) {
                continue;
            }
            TL_iv.pageTableCell cell = entry.getKey();
            setSpans(cell, spec[2], spec[3]);
            rows.get(spec[0]).cells.add(cell);
        }
        block.rows.clear();
        block.rows.addAll(rows);
    }

    /**
     * Splits a cell that spans more than one position back into single cells: the cell keeps its
     * text at its top-left position and every other position it covered gets an empty cell.
     * Gives false when the cell is not in this table or spans one position only.
     */
    public boolean unmergeCell(TL_iv.pageTableCell cell) {
        int row = rowOf(cell);
        int column = columnOf(cell);
        if (row < 0 || column < 0) {
            return false;
        }
        int rs = rowspanOf(cell);
        int cs = colspanOf(cell);
        if (rs <= 1 && cs <= 1) {
            return false;
        }
        IdentityHashMap<TL_iv.pageTableCell, int[]> specs = new IdentityHashMap<>();
        for (TL_iv.pageTableCell other : cells) {
            if (other == cell) {
                continue;
            }
            specs.put(other, new int[]{rowOf(other), columnOf(other), rowspanOf(other), colspanOf(other)});
        }
        specs.put(cell, new int[]{row, column, 1, 1});
        // The loops are clipped to the grid. A cell at (1,0) spanning 2 by 2 keeps (1,0) and gets
        // empty cells at (1,1), (2,0) and (2,1).
        for (int r = row; r < row + rs && r < rowCount; r++) {
            for (int c = column; c < column + cs && c < columnCount; c++) {
                if (r != row || c != column) {
                    specs.put(emptyCell(), new int[]{r, c, 1, 1});
                }
            }
        }
        // The refresh is needed so that origins, cellGrid and cells match the rebuilt rows.
        rebuild(specs, rowCount);
        refresh();
        return true;
    }

    private static void setSpans(TL_iv.pageTableCell cell, int rowspan, int colspan) {
        // A span of 1 is stored as 0, with its flag bit cleared.
        cell.rowspan = rowspan > 1 ? rowspan : 0;
        cell.colspan = colspan > 1 ? colspan : 0;
        // Bit 2 marks a stored colspan and bit 4 a stored rowspan. Each is set only when that span
        // is above 1.
        cell.flags = cell.colspan > 0 ? cell.flags | 2 : cell.flags & ~2;
        cell.flags = cell.rowspan > 0 ? cell.flags | 4 : cell.flags & ~4;
    }

    private void insertInRow(TL_iv.pageTableRow row, TL_iv.pageTableCell filler, int column) {
        // The filler goes before the first cell of the row that starts right of it.
        int index = row.cells.size();
        for (int i = 0; i < row.cells.size(); i++) {
            int[] origin = origins.get(row.cells.get(i));
            // In a row whose cells start at columns 0 and 3, a filler for column 2 goes at index
            // 1.
            if (origin != null && origin[1] > column) {
                index = i;
                break;
            }
        }
        row.cells.add(index, filler);
    }

    /**
     * Positions beyond what put has grown read as empty.
     */
    private static TL_iv.pageTableCell at(ArrayList<TL_iv.pageTableCell[]> grid, int r, int c) {
        if (r >= grid.size()) {
            return null;
        }
        TL_iv.pageTableCell[] line = grid.get(r);
        return c < line.length ? line[c] : null;
    }

    /**
     * Gives one past the rightmost filled position in row r, or 0 for a row not reached yet.
     */
    private static int width(ArrayList<TL_iv.pageTableCell[]> grid, int r) {
        if (r >= grid.size()) {
            return 0;
        }
        TL_iv.pageTableCell[] line = grid.get(r);
        int w = 0;
        for (int c = 0; c < line.length; c++) {
            if (line[c] != null) {
                w = c + 1;
            }
        }
        return w;
    }

    /**
     * Grows the grid to row r and the row to column c + 1 only, so rows can differ in length.
     */
    private static void put(ArrayList<TL_iv.pageTableCell[]> grid, int r, int c, TL_iv.pageTableCell cell) {
        while (grid.size() <= r) {
            grid.add(new TL_iv.pageTableCell[0]);
        }
        TL_iv.pageTableCell[] line = grid.get(r);
        if (line.length <= c) {
            TL_iv.pageTableCell[] wider = new TL_iv.pageTableCell[c + 1];
            System.arraycopy(line, 0, wider, 0, line.length);
            grid.set(r, wider);
            line = wider;
        }
        line[c] = cell;
    }
}
