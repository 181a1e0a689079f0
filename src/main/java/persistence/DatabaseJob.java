/*
 * Function applied to a database object, returning whatever result the job produces.
 */
package persistence;

/**
 * A job run on the event store's database.
 */
public interface DatabaseJob {
    Object apply(Object db);
}
