package app.core;

/**
 * Computes the result that a task is completed with.
 */
public interface TaskSource {
    Object compute() throws Exception;
}
