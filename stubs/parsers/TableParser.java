// Stand-in for CommonMark's AbstractBlockParser (org.commonmark:commonmark) under the tree's name: a block parser
// that takes the lines of its block, then fills its node with the inline content.
package parsers;

import inlines.TableSink;
import matching.RenderResources;
import matching.TableMatch;
import nodes.LineCollector;

public abstract class TableParser {

    /**
     * Abstract here; CommonMark's AbstractBlockParser.addLine does nothing by default.
     */
    public abstract void addLine(CharSequence line);

    public abstract LineCollector getLineCollector();

    public abstract void fill(TableSink sink);

    // Whether the block goes on with the line of the state; null when it ends before it.
    public abstract TableMatch match(RenderResources state);
}
