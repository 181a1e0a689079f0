/*
 * Records drawing into a hardware RenderNode placed at the layer bounds and draws it on either
 * kind of canvas. A hardware-accelerated canvas draws the node directly with the requested alpha.
 * A software canvas cannot do that, so the node is rendered offscreen through a HardwareRenderer
 * into an ImageReader, copied into an ordinary bitmap, cached, and drawn with a Paint that carries
 * the alpha.
 */
package org.telegram.utils.twidget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.HardwareRenderer;
import android.graphics.Paint;
import android.graphics.RecordingCanvas;
import android.graphics.RenderNode;
import android.hardware.HardwareBuffer;
import android.media.Image;
import android.media.ImageReader;

import org.telegram.messenger.FileLog;

public final class RenderNodeLayer extends RecordingTarget {

    public final RenderNode renderNode;
    public Paint paint;
    public Bitmap cachedBitmap;

    public RenderNodeLayer(String name, int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
        this.renderNode = new RenderNode(name);
        // The position places the node at left/top in its parent, which is why the offscreen
        // snapshot translates by -left, -top.
        this.renderNode.setPosition(left, top, right, bottom);
    }

    @Override
    public final boolean hasContent() {
        return this.renderNode.hasDisplayList();
    }

    @Override
    public final android.graphics.Canvas beginRecording() {
        return this.renderNode.beginRecording(right - left, bottom - top);
    }

    @Override
    public final void endRecording() {
        this.renderNode.endRecording();
    }

    @Override
    public final void discardRecording() {
        // Dropping the display list makes hasContent report false until a new recording is synced.
        this.renderNode.discardDisplayList();
    }

    @Override
    public final void useCompositingLayer() {
        this.renderNode.setUseCompositingLayer(true, null);
    }

    @Override
    public final void draw(android.graphics.Canvas canvas, float alpha) {
        android.graphics.RenderNode renderNode = this.renderNode;
        // A node counts as having a display list only once a hardware renderer has synced it; a
        // software canvas never does, so its snapshot path does not wait for that.
        if (renderNode.hasDisplayList() || !canvas.isHardwareAccelerated()) {
            if (canvas.isHardwareAccelerated()) {
                // Hardware draws pass even zero alpha to the node; only the software path returns
                // early.
                renderNode.setAlpha(alpha);
                canvas.drawRenderNode(renderNode);
            } else {
                if (alpha <= 0.0f) {
                    return;
                }
                if (this.cachedBitmap == null) {
                    // Built on the first software draw and reused afterwards; a failed snapshot
                    // leaves the field null, so the next draw tries again.
                    this.cachedBitmap = renderNodeToBitmap(renderNode, right - left, bottom - top);
                    android.graphics.Bitmap bitmap = this.cachedBitmap;
                    if (bitmap == null) {
                        return;
                    }
                }
                if (this.paint == null) {
                    this.paint = new Paint(2);
                }
                // Alpha above 1 is clamped, e.g. 1.5 gives 255 and 0.25 gives 64.
                this.paint.setAlpha(Math.round(Math.min(1.0f, alpha) * 255.0f));
                canvas.drawBitmap(this.cachedBitmap, left, top, this.paint);
            }
        }
    }

    // Renders the node offscreen through an ImageReader so it can be drawn on a software canvas
    private Bitmap renderNodeToBitmap(final RenderNode renderNode, final int width, final int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        ImageReader imageReader = null;
        HardwareRenderer hardwareRenderer = null;
        try {
            // One image at a time is enough, because exactly one frame is rendered and read back.
            imageReader = ImageReader.newInstance(width, height, 1, 1, HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE | HardwareBuffer.USAGE_GPU_COLOR_OUTPUT);
            hardwareRenderer = new HardwareRenderer();
            hardwareRenderer.setOpaque(false);
            hardwareRenderer.setSurface(imageReader.getSurface());
            RenderNode renderNode2 = new RenderNode("widget-sandbox-software");
            renderNode2.setPosition(0, 0, width, height);
            RecordingCanvas renderNodeCanvas = renderNode2.beginRecording(width, height);
            renderNodeCanvas.translate(-left, -top);
            // The snapshot is taken at full opacity, since the paint applies alpha later and the
            // hardware path sets the node's alpha again on every draw.
            renderNode.setAlpha(1.0f);
            renderNodeCanvas.drawRenderNode(renderNode);
            renderNode2.endRecording();
            hardwareRenderer.setContentRoot(renderNode2);
            // Waiting for present makes the frame available before acquireNextImage runs.
            hardwareRenderer.createRenderRequest().setWaitForPresent(true).syncAndDraw();
            Image image = imageReader.acquireNextImage();
            if (image == null) {
                return null;
            }
            try {
                android.hardware.HardwareBuffer hardwareBuffer = image.getHardwareBuffer();
                if (hardwareBuffer == null) {
                    // An image without a hardware buffer holds its RGBA pixels in its first plane.
                    Image.Plane plane = image.getPlanes()[0];
                    // Rows may be padded, so the bitmap is made as wide as a full row and then
                    // cropped; e.g. width 100 with a 512-byte stride and 4-byte pixels gives a
                    // 128-pixel-wide bitmap cut to 100.
                    Bitmap rows = Bitmap.createBitmap(plane.getRowStride() / plane.getPixelStride(), height, Bitmap.Config.ARGB_8888);
                    rows.copyPixelsFromBuffer(plane.getBuffer());
                    return Bitmap.createBitmap(rows, 0, 0, width, height);
                }
                try {
                    Bitmap hwBitmap = Bitmap.wrapHardwareBuffer(hardwareBuffer, ColorSpace.get(ColorSpace.Named.SRGB));
                    // The hardware-backed bitmap is copied into a software ARGB_8888 bitmap, so
                    // the result does not depend on the buffer closed just below and can be drawn
                    // on a software canvas.
                    return hwBitmap == null ? null : hwBitmap.copy(Bitmap.Config.ARGB_8888, false);
                } finally {
                    hardwareBuffer.close();
                }
            } finally {
                image.close();
            }
        } catch (Throwable t) {
            FileLog.e(t);
            return null;
        } finally {
            if (hardwareRenderer != null) {
                hardwareRenderer.destroy();
            }
            if (imageReader != null) {
                imageReader.close();
            }
        }
    }
}
