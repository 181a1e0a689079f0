package org.telegram.messenger.camera;

import android.graphics.Bitmap;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Wallet.NftStickerRenderer;

/**
 * Pixel work off the UI thread. Kind 2: a wallet card sticker's die-cut look from the 288x288
 * snapshot of its artwork: the artwork's shape grown by OUTLINE_RADIUS px (into the 10 px margin
 * the renderer leaves) is filled white under the artwork (the outline bitmap), and on request the
 * grown shape alone becomes the shadow mask. The results are handed to the renderer on the UI
 * thread; a frame that came in meanwhile starts the next pass.
 */
public final class PixelProcessingRunnable implements Runnable {
    public static final int SIZE = 288;
    public static final int OUTLINE_RADIUS = 8;

    public final NftStickerRenderer renderer;
    public final int[] sourcePixels;
    public final int[] resultPixels;
    public final int[] outlineAlpha;
    public final int[] edgeBuffer;
    public final boolean generateMask;
    public final int kind;

    public PixelProcessingRunnable(NftStickerRenderer renderer, int[] sourcePixels, int[] resultPixels, int[] outlineAlpha, int[] edgeBuffer, boolean generateMask, int kind) {
        this.renderer = renderer;
        this.sourcePixels = sourcePixels;
        this.resultPixels = resultPixels;
        this.outlineAlpha = outlineAlpha;
        this.edgeBuffer = edgeBuffer;
        this.generateMask = generateMask;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only kind 2 has work here; any other kind returns without posting anything to the
        // renderer.
        if (kind != 2) {
            return;
        }
        // outlineAlpha must be complete before the loop below reads it.
        growShape();
        for (int i = 0; i < SIZE * SIZE; i++) {
            int color = sourcePixels[i];
            int a = color >>> 24;
            int d = outlineAlpha[i];
            // the artwork over the white shape: alpha a + d(1 - a), colours mixed by weight
            int outA = a + d * (255 - a) / 255;
            if (outA == 0) {
                // Nothing covers this pixel, and skipping it avoids dividing by zero below.
                resultPixels[i] = 0;
                continue;
            }
            // The white layer's alpha contribution times 255, the white channel value.
            int white = d * (255 - a) / 255 * 255;
            int r = (((color >> 16) & 0xFF) * a + white) / outA;
            int g = (((color >> 8) & 0xFF) * a + white) / outA;
            int b = ((color & 0xFF) * a + white) / outA;
            resultPixels[i] = (outA << 24) | (Math.min(255, r) << 16) | (Math.min(255, g) << 8) | Math.min(255, b);
        }
        Bitmap outline = Bitmap.createBitmap(resultPixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Bitmap mask = null;
        if (generateMask) {
            // A fresh array, so resultPixels and outlineAlpha stay unchanged while the mask is
            // built.
            int[] shape = new int[SIZE * SIZE];
            for (int i = 0; i < shape.length; i++) {
                shape[i] = outlineAlpha[i] << 24;
            }
            Bitmap argb = Bitmap.createBitmap(shape, SIZE, SIZE, Bitmap.Config.ARGB_8888);
            // an alpha-only mask takes the colour of the paint it is drawn with
            mask = argb.extractAlpha();
            // extractAlpha returns a new bitmap, so the ARGB copy can be freed at once.
            argb.recycle();
        }
        Bitmap maskBitmap = mask;
        // The renderer's fields are written only on the UI thread. A pass without a mask leaves
        // the previous maskBitmap in place.
        AndroidUtilities.runOnUIThread(() -> {
            renderer.outlineBitmap = outline;
            if (maskBitmap != null) {
                renderer.maskBitmap = maskBitmap;
            }
            renderer.outlineReady = false;
            // a frame drawn while this pass ran is outlined next
            if (renderer.outlineDirty && renderer.stickerBitmap != null) {
                renderer.computeOutline();
            }
            renderer.ownerView.scheduleInvalidate();
        });
    }

    // outlineAlpha = the source alpha grown by a disc of OUTLINE_RADIUS, one row at a time in edgeBuffer
    private void growShape() {
        int r = OUTLINE_RADIUS;
        for (int y = 0; y < SIZE; y++) {
            // Each output row starts from zero before the rows within the radius fold into it.
            java.util.Arrays.fill(edgeBuffer, 0);
            for (int dy = -r; dy <= r; dy++) {
                int sy = y + dy;
                if (sy < 0 || sy >= SIZE) {
                    continue;
                }
                // Half-width of the disc on row dy, for r = 8: dy 0 gives 8, dy 5 gives 6 (sqrt
                // 39), dy 8 gives 0.
                int half = (int) Math.sqrt(r * r - dy * dy);
                int row = sy * SIZE;
                for (int x = 0; x < SIZE; x++) {
                    // The window is clipped to the image, so the edges need no padding.
                    int from = Math.max(0, x - half), to = Math.min(SIZE - 1, x + half);
                    int max = edgeBuffer[x];
                    // Stops early once 255 is reached, since no pixel can exceed it.
                    for (int sx = from; sx <= to && max < 255; sx++) {
                        int a = sourcePixels[row + sx] >>> 24;
                        if (a > max) {
                            max = a;
                        }
                    }
                    edgeBuffer[x] = max;
                }
            }
            // edgeBuffer needs at least SIZE ints, and the other arrays need SIZE * SIZE.
            System.arraycopy(edgeBuffer, 0, outlineAlpha, y * SIZE, SIZE);
        }
    }
}
