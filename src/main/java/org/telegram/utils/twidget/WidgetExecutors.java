/*
 * Shared fixed pool of two threads, all named WidgetWorker, for background widget tasks.
 */
package org.telegram.utils.twidget;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class WidgetExecutors {
    public final static ExecutorService executor = Executors.newFixedThreadPool(2, runnable -> new Thread(runnable, "WidgetWorker"));
}
