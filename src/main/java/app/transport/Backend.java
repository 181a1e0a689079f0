/*
 * Marker interface with no members; BackendRegistry caches and returns values of this type.
 */
package app.transport;

public interface Backend {}
