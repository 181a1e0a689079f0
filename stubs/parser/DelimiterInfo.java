// Stand-in for CommonMark's DelimiterRun (org.commonmark:commonmark) under the tree's name: a run of delimiter
// characters, whether it can open or close, its length now and at first.
package parser;

/**
 * Plain fields here; CommonMark's DelimiterRun is an interface of getters.
 */
public class DelimiterInfo {

    public boolean canOpen;
    public boolean canClose;
    public int length;
    public int originalLength;

    public DelimiterInfo(boolean canOpen, boolean canClose, int length) {
        this.canOpen = canOpen;
        this.canClose = canClose;
        this.length = length;
        this.originalLength = length;
    }
}
