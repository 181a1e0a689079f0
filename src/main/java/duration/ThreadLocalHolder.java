/*
 * Class initialization fixes defaultIndex at 0 and creates four ThreadLocal slots in a local
 * array.
 */
package duration;

public abstract class ThreadLocalHolder {

    public static final int defaultIndex;

    static {
        defaultIndex = 0;
        ThreadLocal<Object>[] values = new ThreadLocal[4];
        for (int i = 0; i < 4; i++) {
            values[i] = new ThreadLocal<Object>();
        }
    }
}
