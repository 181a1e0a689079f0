package org.telegram.messenger.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import org.telegram.messenger.AndroidUtilities;

/** Placing and drawing drawables around a centre point. */
public class DrawableUtils {

    /** Draws drawable as a square of side size (px) centred on (cx, cy). */
    public static void drawCentered(Canvas canvas, Drawable drawable, float cx, float cy, float size) {
        if (drawable == null) {
            return;
        }
        // Odd sizes round up: size 25 gives half 13, a 26 px square.
        int half = Math.round(size / 2f);
        drawable.setBounds(Math.round(cx) - half, Math.round(cy) - half, Math.round(cx) + half, Math.round(cy) + half);
        drawable.draw(canvas);
    }

    /** Gives drawable a square of side sizeDp centred on (cx, cy). */
    public static void setCenteredBounds(Drawable drawable, float cx, float cy, float sizeDp) {
        // Integer halving rounds down: 25 px gives half 12, a 24 px square. Unlike drawCentered,
        // there is no null check here.
        int half = AndroidUtilities.dp(sizeDp) / 2;
        drawable.setBounds(Math.round(cx) - half, Math.round(cy) - half, Math.round(cx) + half, Math.round(cy) + half);
    }

    /** Draws drawable scaled by scale around the centre of its bounds. */
    public static void drawScaled(Canvas canvas, Drawable drawable, float scale) {
        Rect bounds = drawable.getBounds();
        // save/restore keeps the scale from reaching later draws; the drawable's bounds are left
        // unchanged.
        canvas.save();
        canvas.scale(scale, scale, bounds.exactCenterX(), bounds.exactCenterY());
        drawable.draw(canvas);
        canvas.restore();
    }
}
