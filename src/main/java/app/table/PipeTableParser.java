/*
 * Builds a table from pipe-separated text lines. match accepts any line that contains a pipe.
 * addLine then buffers every line after the first. fill writes into the Table returned by
 * getLineCollector: one Cell holding a header Row built from the column titles, then one Column
 * holding a Row for each buffered line. headers supplies per-position alignments, and each trimmed
 * cell text is passed to the TableSink along with its Label.
 */
package app.table;

import inlines.TableSink;

import layout.Alignment;
import layout.Cell;
import layout.Column;
import layout.Label;
import layout.Row;
import layout.Table;

import matching.RenderResources;
import matching.TableMatch;

import nodes.LineCollector;

import parsers.TableParser;

import java.util.ArrayList;

public final class PipeTableParser extends TableParser {
    public final ArrayList columns;
    public final ArrayList headers;
    public final Table lineCollector;
    public final ArrayList rows;
    // The first added line is skipped.
    public boolean firstLine = true;

    public PipeTableParser(ArrayList headers, ArrayList columns) {
        this.lineCollector = new Table();
        this.rows = new ArrayList();
        this.headers = headers;
        this.columns = columns;
    }

    /**
     * After trimming, drops one leading pipe, splits on unescaped pipes and turns a backslash-pipe
     * into a literal pipe. A backslash before any other character is kept. For " |a|b\|c| " the
     * result is ["a", "b|c"], while "a||b" keeps an empty middle cell.
     */
    public static ArrayList splitPipes(CharSequence line) {
        String text = line.toString();
        String trim = text.trim();
        if (trim.startsWith("|")) {
            trim = trim.substring(1);
        }
        ArrayList arrayList = new ArrayList();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < trim.length(); i++) {
            char charAt = trim.charAt(i);
            if (charAt == '\\') {
                int next = i + 1;
                if (next < trim.length() && trim.charAt(next) == '|') {
                    sb.append('|');
                    i = next;
                } else {
                    sb.append(charAt);
                }
            } else if (charAt == '|') {
                arrayList.add(sb.toString());
                sb.setLength(0);
            } else {
                sb.append(charAt);
            }
        }
        // Only a non-empty remainder becomes a final cell, so a trailing pipe adds no empty entry.
        if (sb.length() > 0) {
            arrayList.add(sb.toString());
        }
        return arrayList;
    }

    @Override
    public void addLine(CharSequence line) {
        if (!this.firstLine) {
            this.rows.add(line);
        } else {
            this.firstLine = false;
        }
    }

    @Override
    public LineCollector getLineCollector() {
        return this.lineCollector;
    }

    @Override
    public void fill(TableSink tableSink) {
        ArrayList titles = this.columns;
        // The width comes from columns alone, so data rows are padded with empty strings or cut to
        // this width. For example, with 3 titles the row "|x|" yields cells "x", "" and "".
        int size = titles.size();
        Cell cell = new Cell();
        this.lineCollector.add(cell);
        Row row = new Row();
        cell.add(row);
        for (int i = 0; i < size; i++) {
            String title = (String) titles.get(i);
            Label label = new Label();
            // An alignment is set only for positions that headers covers; labels beyond that keep
            // Label's default.
            if (i < this.headers.size()) {
                label.alignment = (Alignment) this.headers.get(i);
            }
            tableSink.emit(title.trim(), label);
            // Only header labels are marked visible; data labels are left as constructed.
            label.visible = true;
            row.add(label);
        }
        Column column = null;
        for (Object obj : this.rows) {
            ArrayList cells = splitPipes((CharSequence) obj);
            Row row2 = new Row();
            for (int j = 0; j < size; j++) {
                String text = j < cells.size() ? (String) cells.get(j) : "";
                Label label2 = new Label();
                if (j < this.headers.size()) {
                    label2.alignment = (Alignment) this.headers.get(j);
                }
                tableSink.emit(text.trim(), label2);
                row2.add(label2);
            }
            // The Column is created on the first data row, so a table with no lines after the
            // first gets only the header Cell.
            if (column == null) {
                column = new Column();
                this.lineCollector.add(column);
            }
            column.add(row2);
        }
    }

    @Override
    public TableMatch match(RenderResources requirement) {
        // A pipe anywhere in the line is enough to match, returning a TableMatch built from the
        // requirement's source; any other line gives null.
        if (requirement.line.toString().contains("|")) {
            return TableMatch.of(requirement.source);
        }
        return null;
    }
}
