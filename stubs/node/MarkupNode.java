// Stand-in for CommonMark's Node (org.commonmark:commonmark) under the tree's name: a node in a tree of siblings
// (the served library keeps these links private, which the tree's calls read and write).
package node;

public abstract class MarkupNode {

    public MarkupNode parent;
    public MarkupNode firstChild;
    public MarkupNode lastChild;
    public MarkupNode previous;
    public MarkupNode next;

    public void appendChild(MarkupNode child) {
        child.unlink();
        child.parent = this;
        if (lastChild != null) {
            lastChild.next = child;
            child.previous = lastChild;
            lastChild = child;
        } else {
            firstChild = child;
            lastChild = child;
        }
    }

    public void unlink() {
        if (previous != null) {
            previous.next = next;
        } else if (parent != null) {
            parent.firstChild = next;
        }
        if (next != null) {
            next.previous = previous;
        } else if (parent != null) {
            parent.lastChild = previous;
        }
        parent = null;
        next = null;
        previous = null;
    }
}
