package app.backdrop;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * One QR code as QrParticles draws it: the rendered code (with the particle sprite stripe below it
 * in the same bitmap), its module grid, which cells are filled, per-cell noise, and the cleared
 * logo square; the per-cell arrays for the reveal are built on first use.
 */
public final class QrGrid {
    /** Side of the rendered code in pixels. */
    public int size;
    /** Modules on a side. */
    public int modules;
    public float cellSize;
    /** Empty border around the modules in pixels. */
    public float padding;
    public boolean[] filled;
    public float[] noise;
    /** Top of the sprite stripe in bitmap. */
    public int stripeOffset;
    /**
     * One bitmap holds both the code, at srcRect, and the sprite stripe from stripeOffset down.
     */
    public Bitmap bitmap;
    /** The code's part of bitmap. */
    public final Rect srcRect = new Rect();
    public int logoSize;
    public int logoStart;
    public int logoEnd;

    /**
     * count and the arrays below stay unset until the reveal first needs them.
     */
    public int count;
    public float[] centersX;
    public float[] centersY;
    public float[] delays;
    public boolean[] cellFilled;
    public int[] coords;
}
