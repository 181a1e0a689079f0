package layout;

import nodes.BlockNode;

/**
 * Declares no members; it behaves exactly like BlockNode.
 */
public final class Layout2 extends BlockNode {

}
