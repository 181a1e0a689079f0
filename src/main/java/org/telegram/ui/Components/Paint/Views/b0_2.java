package org.telegram.ui.Components.Paint.Views;

// A value with its stops (AdAnalytics(int size) makes one from the middle value).
public class b0_2 {
    public final float value;
    /**
     * The array is kept as given, not copied.
     */
    public final float[] stops;

    public b0_2(float value, float[] stops) {
        this.value = value;
        this.stops = stops;
    }
}
