package org.telegram.utils.twidget;

import android.graphics.BlendMode;
import android.graphics.Paint;

import org.telegram.messenger.GraphicsCompat;
import org.telegram.ui.Components.AlertDialogFactory;
import org.telegram.ui.BlendModeHelper;

/**
 * Maps integer blend mode indices from widget data to platform BlendMode values.
 */
public abstract class BlendModes {

    /**
     * Order is the contract: the position in this array is the index stored in widget data, so
     * entries must never be reordered or removed.
     */
    public static final BlendMode[] BLEND_MODES = new BlendMode[] {
            BlendModeHelper.srcOverBlendMode(),
            io.appmetrica.analytics.impl.nul_2.d(),
            BlendMode.SRC_OUT,
            BlendMode.SRC_ATOP,
            BlendMode.DST_OVER,
            AlertDialogFactory.dstInBlendMode(),
            BlendMode.DST_OUT,
            BlendMode.DST_ATOP,
            graphics.CompositeModes.plusBlendMode(),
            BlendMode.SRC,
            BlendMode.XOR,
            BlendMode.MULTIPLY,
            graphics.CompositeModes.screenBlendMode(),
            graphics.CompositeModes.overlayBlendMode(),
            BlendMode.DARKEN,
            BlendMode.LIGHTEN,
            graphics.CompositeModes.colorDodgeBlendMode(),
            graphics.CompositeModes.colorBurnBlendMode(),
            BlendMode.HARD_LIGHT,
            GraphicsCompat.softLightBlendMode(),
            BlendMode.DIFFERENCE,
            BlendMode.EXCLUSION,
            BlendMode.HUE,
            BlendMode.SATURATION,
            BlendMode.COLOR,
            BlendMode.LUMINOSITY
    };

    // index 0 and out-of-range indices reset the paint to its default blend mode
    public static void setBlendMode(Paint paint, int index) {
        // Passing null clears any blend mode, so index 0 has the same effect as the default rather
        // than setting its entry explicitly.
        paint.setBlendMode(index <= 0 || index >= BLEND_MODES.length ? null : BLEND_MODES[index]);
    }
}
