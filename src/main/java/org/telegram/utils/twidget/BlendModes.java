/*
 * Maps an integer index to one of Android's BlendMode constants and applies it to a Paint, so
 * callers can store blend choices as plain ints.
 */
package org.telegram.utils.twidget;

import android.graphics.BlendMode;
import android.graphics.Paint;


public abstract class BlendModes {

    /**
     * The position in this array is what each int index selects: 0 is SRC_OVER, 11 is MULTIPLY and
     * 25 is LUMINOSITY, so reordering or inserting entries changes the meaning of every stored
     * index.
     */
    public static final BlendMode[] BLEND_MODES = new BlendMode[] {
            BlendMode.SRC_OVER,
            BlendMode.SRC_IN,
            BlendMode.SRC_OUT,
            BlendMode.SRC_ATOP,
            BlendMode.DST_OVER,
            BlendMode.DST_IN,
            BlendMode.DST_OUT,
            BlendMode.DST_ATOP,
            BlendMode.PLUS,
            BlendMode.SRC,
            BlendMode.XOR,
            BlendMode.MULTIPLY,
            BlendMode.SCREEN,
            BlendMode.OVERLAY,
            BlendMode.DARKEN,
            BlendMode.LIGHTEN,
            BlendMode.COLOR_DODGE,
            BlendMode.COLOR_BURN,
            BlendMode.HARD_LIGHT,
            BlendMode.SOFT_LIGHT,
            BlendMode.DIFFERENCE,
            BlendMode.EXCLUSION,
            BlendMode.HUE,
            BlendMode.SATURATION,
            BlendMode.COLOR,
            BlendMode.LUMINOSITY
    };

    // index 0 and out-of-range indices reset the paint to its default blend mode
    public static void setBlendMode(Paint paint, int index) {
        // A null blend mode clears any mode, and plain blending is SRC_OVER, so index 0 matches
        // the cleared state; for example 11 sets MULTIPLY, while 26 or -1 clears.
        paint.setBlendMode(index <= 0 || index >= BLEND_MODES.length ? null : BLEND_MODES[index]);
    }
}
