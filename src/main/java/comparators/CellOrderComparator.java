package comparators;

import java.util.Comparator;

import app.attach.TableModel;
import org.telegram.tgnet.tl.TL_iv;

/**
 * Orders the cells of a table by where they start: kind 1 in reading order (row, then column),
 * any other kind column by column.
 */
public final class CellOrderComparator implements Comparator<TL_iv.pageTableCell> {

    public final TableModel model;
    public final int kind;

    public CellOrderComparator(TableModel model, int kind) {
        this.model = model;
        this.kind = kind;
    }

    @Override
    public int compare(TL_iv.pageTableCell a, TL_iv.pageTableCell b) {
        int rows = Integer.compare(model.rowOf(a), model.rowOf(b));
        int columns = Integer.compare(model.columnOf(a), model.columnOf(b));
        if (kind == 1) {
            return rows != 0 ? rows : columns;
        }
        return columns != 0 ? columns : rows;
    }
}
