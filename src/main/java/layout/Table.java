/*
 * Final BlockNode subtype that declares no members beyond those BlockNode provides.
 */
package layout;

import nodes.BlockNode;

public final class Table extends BlockNode {

}
