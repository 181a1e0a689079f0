/*
 * Declares no methods; HpoaConnector implements it as a marker type.
 */
package app.binder;

public interface ServiceHandle {
}
