/*
 * The fields are typed Object so each can hold either an int[] or a float[] array; the array type
 * is checked at the point of use.
 */
package app.core;

/**
 * The entries of a widget filter or effect as read from a display list: per entry a type, a
 * colour, a radius and an x/y offset (int[] or float[] by field), and values for the kinds that
 * take more.
 */
public final class EffectParams {
    public Object types;
    public Object colors;
    public Object radii;
    public Object offsetsX;
    public Object offsetsY;
    public Object values;
}
