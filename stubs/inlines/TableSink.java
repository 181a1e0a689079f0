// Stand-in for CommonMark's InlineParser (org.commonmark:commonmark) under the tree's name: parses a text into
// the inline nodes of a node.
package inlines;

import nodes.Node;

public interface TableSink {

    void emit(String text, Node node);
}
