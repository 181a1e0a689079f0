// Stand-in for CommonMark's Block (org.commonmark:commonmark) under the tree's name: a node that holds the lines
// of a block.
package nodes;

public abstract class BlockNode extends Node implements LineCollector {
}
