package org.telegram.messenger;

// osmdroid map style: only day or night.
public class pc implements qe {
    /**
     * Final, so a style is made for one mode and never switched.
     */
    public final boolean night;

    public pc(boolean night) {
        this.night = night;
    }
}
