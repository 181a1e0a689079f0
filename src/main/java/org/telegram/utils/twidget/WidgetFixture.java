package org.telegram.utils.twidget;

/**
 * Immutable fixture data: a shape, its geometry arrays and material values. The arrays are stored
 * as given, not copied.
 */
public final class WidgetFixture {
    public final RecordingTarget shape;
    public final float[] vertices;
    public final float[] normals;
    public final double density;
    public final double friction;
    public final boolean sensor;
    public final float[] uvs;

    public WidgetFixture(RecordingTarget shape, float[] vertices, float[] normals,
                  double density, double friction, boolean sensor, float[] uvs) {
        this.shape = shape;
        this.vertices = vertices;
        this.normals = normals;
        this.density = density;
        this.friction = friction;
        this.sensor = sensor;
        this.uvs = uvs;
    }
}
