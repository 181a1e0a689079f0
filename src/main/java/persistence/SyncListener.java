package persistence;

/**
 * A job run on the event store's database.
 */
public interface SyncListener {
    /**
     * The database is passed untyped; whatever the job returns goes back to its caller.
     */
    Object apply(Object db);
}
