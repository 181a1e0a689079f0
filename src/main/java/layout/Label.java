/*
 * Node subtype carrying a mutable alignment and visibility flag; alignment starts null and visible
 * starts false.
 */
package layout;

import nodes.Node;

public final class Label extends Node {
    public Alignment alignment;
    public boolean visible;

}
