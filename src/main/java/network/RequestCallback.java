package network;

// The request that a retry scheduler repeats: run(scheduler) sends it once more.
public interface RequestCallback {
    /**
     * scheduler is the object repeating this request.
     */
    void run(Object scheduler);
}
