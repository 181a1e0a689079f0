/*
 * Records drawing into an android.graphics.Picture sized to the layer bounds and replays it onto a
 * canvas at the layer's left/top offset. Callers pair beginRecording with endRecording, and draw
 * does nothing while a recording is open.
 */
package org.telegram.utils.twidget;

import android.graphics.Canvas;
import android.graphics.Picture;

public final class PictureLayer extends RecordingTarget {

    public final Picture picture = new Picture();
    public boolean recording;

    public PictureLayer(int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
    }

    @Override
    public final boolean hasContent() {
        return true;
    }

    @Override
    public final android.graphics.Canvas beginRecording() {
        recording = true;
        // Each dimension is at least 1, so zero-width or inverted bounds still give a usable
        // recording canvas.
        return this.picture.beginRecording(Math.max(1, right - left), Math.max(1, bottom - top));
    }

    @Override
    public final void endRecording() {
        this.picture.endRecording();
        this.recording = false;
    }

    @Override
    public final void discardRecording() {
        if (this.recording) {
            endRecording();
        }
    }

    @Override
    public final void draw(android.graphics.Canvas canvas, float alpha) {
        if (this.recording || alpha <= 0.0f) {
            return;
        }
        int top = this.top;
        int left = this.left;
        // Partial alpha goes through an offscreen layer, e.g. 0.5 becomes Math.round(127.5) = 128.
        int save = alpha < 1.0f ? canvas.saveLayerAlpha(left, top, right, bottom, Math.round(alpha * 255.0f)) : canvas.save();
        canvas.translate(left, top);
        canvas.drawPicture(this.picture);
        canvas.restoreToCount(save);
    }
}
