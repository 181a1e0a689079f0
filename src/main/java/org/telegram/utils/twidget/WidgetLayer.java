/*
 * Describes one layer of a frame: which recording to draw, its clip and corner rounding, and
 * density, friction, sensor and mask values that it only carries, with no logic of its own.
 */
package org.telegram.utils.twidget;

/**
 * Immutable layer of a rendered widget frame: its recording, its clip rect (left, top, right,
 * bottom) with corner radii, and its mask values. The arrays are stored as given, not copied.
 */
public final class WidgetLayer {
    public final RecordingTarget content;
    public final float[] clip;
    public final float[] radii;
    public final double density;
    public final double friction;
    public final boolean sensor;
    public final float[] mask;

    public WidgetLayer(RecordingTarget content, float[] clip, float[] radii,
                  double density, double friction, boolean sensor, float[] mask) {
        this.content = content;
        this.clip = clip;
        this.radii = radii;
        this.density = density;
        this.friction = friction;
        this.sensor = sensor;
        this.mask = mask;
    }
}
