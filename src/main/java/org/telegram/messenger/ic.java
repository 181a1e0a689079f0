package org.telegram.messenger;

import org.osmdroid.util.BoundingBox;

// osmdroid bounds.
public class ic implements oe {
    /**
     * Final, so the wrapped bounds are fixed at construction.
     */
    public final BoundingBox a;

    public ic(BoundingBox a) {
        this.a = a;
    }
}
