package app.jobs;

/**
 * The dispatcher handle a ResumeTask resumes its continuation with.
 */
public class DispatcherHandle {
}
