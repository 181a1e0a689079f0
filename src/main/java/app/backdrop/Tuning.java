/*
 * Holds two static float tables: presets, with four rows, and values, a flat array of defaults.
 * Being final fixes only the array references; their elements can still be written.
 */
package app.backdrop;

/** Animation tuning presets and default values. */
public abstract class Tuning {
    /**
     * Each preset row has the same thirteen slots.
     */
    public static final float[][] presets = new float[][] {
        new float[] {1.1f,  27f, 1.05f, 23f, 1.15f, 33f, 3.8f, 1f, -1f, 1f,   1f, 2f, 3f},
        new float[] {0.83f, 27f, 0.79f, 23f, 0.86f, 33f, 3.8f, 1f, -1f, 0.6f, 1f, 2f, 3f},
        new float[] {1.1f,  27f, 1.05f, 23f, 1.15f, 18f, 3.8f, 1f, -1f, 1.2f, 1f, 2f, 3f},
        new float[] {0.83f, 13f, 0.79f, 11f, 0.86f, 16f, 3.8f, 1f, -1f, 0.6f, 1f, 1f, 1.5f}
    };

    /** Default tuning values. */
    public static final float values[] = {
          20f, 10f, 17.5f, 6f, 85f, 55f, 26f, 50f, 40f, 5f, 7f, 9f, 33f, 46f, 24f, 0f, 30f, 45f, 67f, 15f, 70f, 139f, 100f, 61f, 193f, 4f, 2f, 100f, 55f, 0.3f, 100f, 30f, 1.5f, 2.5f, 0f, 1f, 1.3f, 200f, 0.7f, 207f, 0f, 0f, 3.5f, 0f, 1.5f, 2.5f, 34f, 27f, 360f, 780f, 1.1f, 920f, 1f, 10f
    };
}
