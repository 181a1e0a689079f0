// Stand-in for a library's default collection (under the tree's name reflect): a list made by an object constructor.
package reflect;

import java.util.ArrayList;

public class DefaultCollection extends ArrayList<Object> {
    public final boolean flag;

    public DefaultCollection(boolean flag) {
        this.flag = flag;
    }
}
