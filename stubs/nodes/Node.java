// Stand-in for CommonMark's Node (org.commonmark:commonmark) under the tree's name: the served library's nodes
// take children through appendChild and a visitor, which the tree's calls do not use.
package nodes;

import java.util.ArrayList;

public abstract class Node {

    public Node parent;
    public final ArrayList<Node> children = new ArrayList<>();

    public void add(Node child) {
        child.parent = this;
        children.add(child);
    }
}
