// Stand-in for CommonMark's Text (org.commonmark:commonmark) under the tree's name: a run of literal text.
package node;

public class TextMarkupNode extends MarkupNode {

    public String literal;

    public TextMarkupNode(String literal) {
        this.literal = literal;
    }
}
