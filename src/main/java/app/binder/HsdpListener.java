/*
 * Declares no methods, so implementing it only marks a class with this type.
 */
package app.binder;

public interface HsdpListener {
}
