/*
 * Delegates thread creation but wraps each body in a mode-1 SequentialRunnable, so every new
 * thread installs an empty task queue before its own work starts.
 */
package app.components;

import java.util.concurrent.ThreadFactory;

public final class WrappingThreadFactory implements ThreadFactory {
    public final ThreadFactory delegate;

    public WrappingThreadFactory(ThreadFactory threadFactory) {
        this.delegate = threadFactory;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        return this.delegate.newThread(new SequentialRunnable(runnable, 1));
    }
}
