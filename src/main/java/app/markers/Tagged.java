/*
 * An interface that declares no members, so implementing it only adds a type.
 */
package app.markers;

public interface Tagged {
}
