package org.telegram.ui.Wallet;

import org.telegram.messenger.DispatchQueue;

/**
 * Alpha lookup table: 255 up to index 42, fading to 0 from index 57 on.
 */
public abstract class ShadeLookup {
    /**
     * Index i maps to clamp(7.5 - sqrt(i), 0, 1) * 255; e.g. i=49 gives 0.5, so 127.
     */
    public static final int[] shades = new int[129];
    static {
        for (int i = 0; i < shades.length; i++) {
            double black = Math.max(0, Math.min(1, 7.5 - Math.sqrt((double) i)));
            shades[i] = (int) (255 * black);
        }
    }
    public static DispatchQueue queue;
}
