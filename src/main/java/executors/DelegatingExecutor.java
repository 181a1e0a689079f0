package executors;

import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;

/**
 * An executor service in front of another one, delegate.
 */
public abstract class DelegatingExecutor extends AbstractExecutorService {
    /**
     * Public and not final, so any code can swap the wrapped service after construction.
     */
    public ExecutorService delegate;
}
