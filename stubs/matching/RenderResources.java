// Stand-in for CommonMark's ParserState (org.commonmark:commonmark) under the tree's name: the line being parsed
// and the index in it where the block's content starts.
package matching;

public final class RenderResources {

    public final CharSequence line;
    public final int source;

    public RenderResources(CharSequence line, int source) {
        this.line = line;
        this.source = source;
    }
}
