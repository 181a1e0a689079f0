package com.applovin.impl.adview;

// A merged math helper of the program's own (its other jobs are added by their callers' owners).
public final class com2_2 {

    private com2_2() {
    }

    /** (a + b) * c + d, e.g. the centre of grid cell a: (a + 0.5) * cellSize + padding. */
    public static float b(float a, float b, float c, float d) {
        return (a + b) * c + d;
    }
}
