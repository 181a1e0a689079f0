/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package app.attach;

public interface PlaceholderMarker {
}
