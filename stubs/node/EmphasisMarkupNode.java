// Stand-in for CommonMark's Emphasis and StrongEmphasis (org.commonmark:commonmark) under the tree's name: kind 0
// is emphasis, 3 strong emphasis.
package node;

public class EmphasisMarkupNode extends MarkupNode {

    public final int kind;

    public EmphasisMarkupNode(int kind) {
        this.kind = kind;
    }
}
