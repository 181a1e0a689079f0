// Stand-in for kotlinx-coroutines' SupervisorJob() (under the tree's name tasks.ErrorCallback): a job
// handle whose children fail alone.
package tasks;

public final class ErrorCallback {

    /**
     * An empty object here; SupervisorJob gives a cancellable job that tracks children.
     */
    public static ErrorCallback newHandle() {
        return new ErrorCallback();
    }
}
