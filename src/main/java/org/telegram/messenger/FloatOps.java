package org.telegram.messenger;

public final class FloatOps {
    /** (a * b + c) * d + e */
    public static float mulAddMulAdd(float a, float b, float c, float d, float e) {
        // Example: a=2, b=3, c=1, d=4, e=5 gives (6 + 1) * 4 + 5 = 33.
        return (a * b + c) * d + e;
    }
}
