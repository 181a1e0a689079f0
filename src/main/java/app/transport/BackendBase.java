/*
 * Empty abstract base class that declares no fields or methods.
 */
package app.transport;

public abstract class BackendBase {
}
