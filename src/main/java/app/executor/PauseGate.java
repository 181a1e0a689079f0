/*
 * Shared pause state: a null latch lets tasks run, and a set latch holds each task until it is
 * counted down.
 */
package app.executor;

import java.util.concurrent.CountDownLatch;

public final class PauseGate {

    public PauseAwareExecutor executor;
    /**
     * Volatile so the executor's worker thread sees a latch set or cleared from another thread.
     */
    public volatile CountDownLatch latch;

}
