package app.attach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telegram.tgnet.tl.TL_iv;

import java.util.IdentityHashMap;

@RunWith(RobolectricTestRunner.class)
public class TableModelTest {

    /**
     * Builds one row per array line and one cell per string, each made by emptyCell and then given
     * its text. Rows keep their own lengths here, so any padding must come from TableModel.
     */
    private static TL_iv.pageBlockTable table(String[][] texts) {
        TL_iv.pageBlockTable table = new TL_iv.pageBlockTable();
        for (String[] line : texts) {
            TL_iv.pageTableRow row = new TL_iv.pageTableRow();
            for (String text : line) {
                TL_iv.pageTableCell cell = TableModel.emptyCell();
                TableModel.setText(cell, text);
                row.cells.add(cell);
            }
            table.rows.add(row);
        }
        return table;
    }

    // A 2x2 table whose top row is merged into one cell, then split back into two.
    @Test
    public void mergeAndSplitRules() {
        TL_iv.pageBlockTable block = table(new String[][]{{"a", "b"}, {"c", "d"}});
        TableModel model = new TableModel(block);
        assertEquals(2, model.rowCount);
        assertEquals(2, model.columnCount);
        TL_iv.pageTableCell a = model.cellGrid[0][0];
        TL_iv.pageTableCell b = model.cellGrid[0][1];

        // Merged: the top-left cell spans both columns and b is gone from its row.
        IdentityHashMap<TL_iv.pageTableCell, int[]> specs = new IdentityHashMap<>();
        // Each spec reads {row, column, rowspan, colspan}, keyed by cell identity. b has no entry,
        // so rebuilding drops it.
        specs.put(a, new int[]{0, 0, 1, 2});
        specs.put(model.cellGrid[1][0], new int[]{1, 0, 1, 1});
        specs.put(model.cellGrid[1][1], new int[]{1, 1, 1, 1});
        model.rebuild(specs, 2);
        model.refresh();
        assertEquals(3, model.cells.size());
        assertSame(a, model.cellGrid[0][1]);
        // The column slot covered by a's span points back to column 0, where a starts.
        assertEquals(0, model.columnStarts[0][1]);
        assertEquals(2, a.colspan);
        // A column span of 2 sets flag bit 2, while the row span of 1 is stored as 0.
        assertEquals(2, a.flags & 2);
        assertEquals(0, a.rowspan);
        assertEquals(-1, model.rowOf(b));
        assertEquals(1, model.rowOf(model.cellGrid[1][1]));

        // Split: a keeps its text at the top left, the freed position gets an empty cell.
        assertFalse(model.unmergeCell(model.cellGrid[1][0]));
        assertTrue(model.unmergeCell(a));
        assertEquals(4, model.cells.size());
        assertSame(a, model.cellGrid[0][0]);
        assertEquals(0, a.colspan);
        assertEquals(0, a.flags & 2);
        assertEquals("a", TableModel.textOf(a));
        assertEquals("", TableModel.textOf(model.cellGrid[0][1]));
        assertEquals(1, model.columnOf(model.cellGrid[0][1]));
    }

    // Rows of a stored table that don't fill the grid get empty cells; a row span past the last row
    // is cut at the table's end.
    @Test
    public void gridFillsHolesAndCutsSpans() {
        TL_iv.pageBlockTable block = table(new String[][]{{"a", "b", "c"}, {"d"}});
        // A row span of 5 in a 2-row table is cut to the last row.
        block.rows.get(0).cells.get(2).rowspan = 5;
        TableModel model = new TableModel(block);
        assertEquals(2, model.rowCount);
        assertEquals(3, model.columnCount);
        assertSame(model.cellGrid[0][2], model.cellGrid[1][2]);
        assertEquals(0, model.rowStarts[1][2]);
        // Row "d" gets one filler cell, at column 1; column 2 is covered by the span. That gives 3
        // + 1 + 1 = 5 cells.
        assertEquals(2, block.rows.get(1).cells.size());
        assertEquals(1, model.columnOf(block.rows.get(1).cells.get(1)));
        assertEquals(5, model.cells.size());
    }
}
