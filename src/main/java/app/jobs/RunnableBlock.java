package app.jobs;

/**
 * The block a RunnableTask runs.
 */
public interface RunnableBlock {
    void run();
}
