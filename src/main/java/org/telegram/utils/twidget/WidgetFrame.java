/*
 * Holds one finished frame of a widget for drawing, and reports whether every recording it refers
 * to is ready.
 */
package org.telegram.utils.twidget;

/**
 * Immutable rendered widget frame: its main recording and its layers, with the frame's time, width,
 * height, text layouts, theme and interactive state. The five arguments after the height (anchor,
 * recordMs and the three counts) are accepted but not stored.
 */
public final class WidgetFrame {

    public final TextLayoutList textLayout;
    public final boolean darkTheme;
    public final boolean interactive;
    public final RecordingTarget content;
    public final WidgetLayer[] layers;
    public final double time;
    public final int width;
    public final int height;

    public WidgetFrame(RecordingTarget content, WidgetLayer[] layers,
                   double time, int width, int height,
                   float anchor, float recordMs, int initialCount, int maxCount, int minCount,
                   TextLayoutList textLayout, boolean darkTheme, boolean interactive) {
        this.content = content;
        this.layers = layers;
        this.time = time;
        this.width = width;
        this.height = height;
        this.textLayout = textLayout;
        this.darkTheme = darkTheme;
        this.interactive = interactive;
    }

    /**
     * True only when the main recording and every layer's recording are ready. An empty layers
     * array depends on the main recording alone.
     */
    public final boolean allReady() {
        // Checks the main recording first and returns at the first layer without content, so the
        // remaining layers are not queried.
        if (!content.hasContent()) return false;
        for (WidgetLayer p : layers) if (!p.content.hasContent()) return false;
        return true;
    }
}
