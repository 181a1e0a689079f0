/*
 * A single-thread executor whose tasks can be held back by a PauseGate. Tasks come off a
 * PriorityBlockingQueue, so they run in the queue's priority order rather than in submission
 * order. Before each task, the worker thread waits on whatever latch the gate currently holds.
 * close() shuts the pool down and blocks until it terminates.
 */
package app.executor;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.telegram.messenger.FileLog;

public final class PauseAwareExecutor extends ThreadPoolExecutor implements AutoCloseable {

    public PauseAwareExecutor(PauseGate pauseGate, PriorityBlockingQueue pr) {
        // Core and maximum size are both 1, so tasks never run at the same time. The 60-second
        // keep-alive applies only to threads above the core size, of which there are none.
        super(1, 1, 60L, TimeUnit.SECONDS, ((java.util.concurrent.BlockingQueue<java.lang.Runnable>) pr));

        gate = pauseGate;
    }

    public final PauseGate gate;

    // Holds each task back while the gate has a latch set
    @Override
    public final void beforeExecute(Thread t, Runnable r) {
        // The volatile latch is read once into a local, so a later swap on the gate does not
        // affect this task's wait.
        CountDownLatch latch = gate.latch;

        if (latch != null) {
            try {
                latch.await();

            } catch (InterruptedException e) {

                // An interruption is logged and the task then runs anyway.
                FileLog.e(e);

            }
        }
    }

    @Override
    public final void close() {

        ExecutorUtils.shutdownAndAwait(this);

    }

}
