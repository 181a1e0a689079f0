/*
 * Mutable record of a segment's label, x/y offset and selected flag.
 */
package app.backdrop;

public final class PanelSegment {
    public String label;
    public float offsetX, offsetY;
    public boolean selected;
}
