/*
 * Holds a single method: the implementer resumes with the handle it is given.
 */
package app.jobs;

/**
 * A suspended caller that a ResumeTask resumes on the given dispatcher handle.
 */
public interface ResumableContinuation {
    void resume(DispatcherHandle handle);
}
