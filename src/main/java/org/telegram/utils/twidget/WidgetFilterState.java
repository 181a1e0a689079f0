/*
 * Mutable holder shared by createFilterCanvas and drawFilterNode: createFilterCanvas fills the
 * node and pixel offsets, and the caller must set canvas.
 */
package org.telegram.utils.twidget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import app.core.EffectParams;

public final class WidgetFilterState {
    public final Matrix matrix;
    public Object node;
    public Canvas canvas;
    public Bitmap bitmap;
    public float scale;
    public EffectParams params;
    public int mode;
    public int offsetX;
    public int offsetY;

    public WidgetFilterState() {
        matrix = new Matrix();
    }
}
