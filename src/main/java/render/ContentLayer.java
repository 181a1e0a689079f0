package render;

import android.graphics.Canvas;

import frame.PathFrame;

/**
 * Abstraction for the content layer drawn inside the clipped region.
 */
public abstract class ContentLayer {

    /**
     * Alpha hook; does nothing by default.
     *
     * @param outgoing alpha value
     */
    public void setAlpha(float outgoing) {};

    /** Reset hook; does nothing by default. */
    public void onReset() {};

    /**
     * Draw the content layer into the given canvas.
     *
     * @param canvas the canvas to draw in
     * @param src the source frame to draw
     */
    public abstract void draw(Canvas canvas, PathFrame src);
}
