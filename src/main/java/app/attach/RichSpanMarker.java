/*
 * An empty marker interface with no members of its own.
 */
package app.attach;

public interface RichSpanMarker {
}
