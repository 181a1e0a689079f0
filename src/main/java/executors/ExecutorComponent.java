package executors;

import app.components.AbstractRequestHandler;

import java.io.Closeable;
import java.util.concurrent.Executor;

/**
 * A component that runs its request handler's work on an executor until it is closed.
 */
public abstract class ExecutorComponent implements Closeable {
    public final AbstractRequestHandler requestHandler;
    public final Executor executor;
    /**
     * Volatile, so a close() on one thread is seen by work running on the executor's threads.
     */
    public volatile boolean closed;

    public ExecutorComponent(AbstractRequestHandler requestHandler, Executor executor) {
        this.requestHandler = requestHandler;
        this.executor = executor;
    }

    @Override
    public void close() {
        // Closing only sets the flag; it neither stops the executor nor touches the handler.
        closed = true;
    }
}
