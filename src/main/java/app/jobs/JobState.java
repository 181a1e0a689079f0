package app.jobs;

/**
 * The state of a job: whether it is active, and the list of its completion handlers (null when it
 * has none).
 */
public interface JobState {
    NodeList getList();

    boolean isActive();
}
