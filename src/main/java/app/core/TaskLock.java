package app.core;

/**
 * The lock object that token requests share.
 */
public final class TaskLock {
}
