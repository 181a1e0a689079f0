/*
 * Final Node subtype that declares no members and so adds no behavior to Node.
 */
package layout;

import nodes.Node;

public final class Column extends Node {
}
