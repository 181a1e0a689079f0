// Stand-in for CommonMark's BlockContinue (org.commonmark:commonmark) under the tree's name: the block goes on,
// reading from the given index of the line.
package matching;

public final class TableMatch {

    public final int index;

    private TableMatch(int index) {
        this.index = index;
    }

    public static TableMatch of(int index) {
        return new TableMatch(index);
    }
}
