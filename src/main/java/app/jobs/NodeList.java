package app.jobs;

/**
 * The list of a job's completion handlers.
 */
public class NodeList {
}
