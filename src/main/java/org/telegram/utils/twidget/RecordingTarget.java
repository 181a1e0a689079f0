package org.telegram.utils.twidget;

import android.graphics.Canvas;

/**
 * A recorded frame or layer of a widget, placed at left/top..right/bottom in device pixels: record
 * into it, then draw it.
 */
public abstract class RecordingTarget {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public RecordingTarget(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public abstract boolean hasContent();

    /**
     * Returns the canvas to draw into. endRecording finishes the recording, and discardRecording
     * drops it.
     */
    public abstract Canvas beginRecording();

    public abstract void endRecording();

    public abstract void discardRecording();

    /**
     * Does nothing here; a subclass that draws through a compositing layer overrides it.
     */
    public void useCompositingLayer() {
    }

    /**
     * Draws the recorded content at the given alpha.
     */
    public abstract void draw(Canvas canvas, float alpha);
}
