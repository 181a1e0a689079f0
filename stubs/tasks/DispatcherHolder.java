// Stand-in for kotlinx-coroutines' dispatcher holder (under the tree's name tasks.DispatcherHolder): the
// value read before the main dispatcher is used.
package tasks;

public final class DispatcherHolder {
    public static final Object value = new Object();
}
