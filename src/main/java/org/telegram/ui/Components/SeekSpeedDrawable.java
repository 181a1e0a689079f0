package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * The icon a picture-in-picture window shows while its content is rewound; its content draws it.
 */
public class SeekSpeedDrawable extends Drawable {

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Nothing is painted here, so it reports that it covers no pixels.
        return PixelFormat.TRANSPARENT;
    }
}
