/*
 * Plain mutable holder for an ad view's edge offsets, size and gravity.
 */
package app.ads2;

public final class AdLayoutParams {

    public int left;

    public int top;

    public int right;

    public int bottom;

    public int width;

    public int height;

    public int gravity;
}
