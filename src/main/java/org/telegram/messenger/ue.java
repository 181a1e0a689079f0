package org.telegram.messenger;

// A map point: a latitude, b longitude.
public class ue {
    /**
     * Plain doubles, both 0.0 until set.
     */
    public double a;
    public double b;
}
