/*
 * The minimal sequence contract: anything that can hand out an Iterator over its elements.
 */
package app.collections;

import java.util.Iterator;

public interface Sequence {

    Iterator iterator();

}
