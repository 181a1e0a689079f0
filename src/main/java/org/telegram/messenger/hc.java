package org.telegram.messenger;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;

// An osmdroid camera update: a 0 = move to b, 1 = move to b at zoom d, 2 = show the box c.
public class hc implements me {
    /**
     * An int field starts at 0, which is the plain move, until it is set.
     */
    public int a;
    public GeoPoint b;
    public BoundingBox c;
    public float d;
}
