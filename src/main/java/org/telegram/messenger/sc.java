package org.telegram.messenger;

// osmdroid marker options; d is the marker's alpha.
public class sc implements se {
    /**
     * A float field, so it starts at 0f until set.
     */
    public float d;
}
