package app.jobs;

/**
 * A started job that its completion callbacks name.
 */
public class JobHandle {
}
