package org.telegram.ui.Wallet;

import android.graphics.Color;

import org.telegram.tgnet.tl.TL_stars;

/**
 * A gift backdrop's colours as the card's style array takes them: red, green and blue in 0..1.
 */
public final class BackdropColors {
    /** The card's own colour, used while no gift gives it a backdrop. */
    public static final int DEFAULT_COLOR = 0xFF2A7DE1;

    public static float[] toColorArray(TL_stars.starGiftAttributeBackdrop backdrop) {
        // A null backdrop gives the card's default colour.
        return rgb(backdrop == null ? DEFAULT_COLOR : backdrop.center_color);
    }

    /**
     * Writes slot's edge colour (the outer colour of the card's gradient) and whether the slot has
     * a backdrop at style[10 + slot * 4] onwards.
     */
    public static void writePatternColors(float[] style, int slot, TL_stars.starGiftAttributeBackdrop backdrop) {
        float[] edge = rgb(backdrop == null ? DEFAULT_COLOR : backdrop.edge_color);
        // Four floats per slot: slot 0 fills 10..13 and slot 1 fills 14..17, the previous and
        // current edge colours of the style array.
        int at = 10 + slot * 4;
        System.arraycopy(edge, 0, style, at, 3);
        style[at + 3] = backdrop == null ? 0 : 1;
    }

    public static float[] rgb(int color) {
        return new float[]{Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f};
    }

    public static int toColor(float[] style, int at) {
        // Truncates rather than rounds, so a float from rgb may come back one step lower.
        return Color.rgb((int) (style[at] * 255), (int) (style[at + 1] * 255), (int) (style[at + 2] * 255));
    }
}
