/*
 * Each thread sees its own deque; get returns null on a thread until something sets one there.
 */
package app.components;

import java.util.Deque;

/**
 * Holds each thread's queue of tasks that SequentialRunnable runs one after another; AdAnalytics
 * type 19 makes one for the component registry.
 */
public final class ThreadTaskQueue {
    public static final ThreadLocal<Deque<Runnable>> taskQueue = new ThreadLocal<>();
}
