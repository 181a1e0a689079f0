package org.telegram.ui.Components;

// The two colours of a vertical gradient: top and bottom.
public class GradientColors {
    /**
     * Mutable, so every holder of a shared instance sees changes.
     */
    public int top;
    public int bottom;

    public GradientColors(int top, int bottom) {
        this.top = top;
        this.bottom = bottom;
    }
}
