package org.telegram.utils.twidget;

/**
 * Immutable group of a shape and its parts. Anchor, seed and the count arguments are accepted but
 * not stored.
 */
public final class WidgetShapeSet {

    public final TextLayoutList filter;
    public final boolean sensor;
    public final boolean enabled;
    public final RecordingTarget shape;
    public final WidgetLayer[] parts;
    public final double scale;
    public final int category;
    public final int mask;

    public WidgetShapeSet(RecordingTarget shape, WidgetLayer[] parts,
                   double scale, int category, int mask,
                   float anchor, float seed, int initialCount, int maxCount, int minCount,
                   TextLayoutList filter, boolean sensor, boolean enabled) {
        this.shape = shape;
        this.parts = parts;
        this.scale = scale;
        this.category = category;
        this.mask = mask;
        this.filter = filter;
        this.sensor = sensor;
        this.enabled = enabled;
    }

    /**
     * True only when the main shape and every part shape are ready. An empty parts array depends
     * on the main shape alone.
     */
    public final boolean allReady() {
        if (!shape.hasContent()) return false;
        for (WidgetLayer p : parts) if (!p.content.hasContent()) return false;
        return true;
    }
}
