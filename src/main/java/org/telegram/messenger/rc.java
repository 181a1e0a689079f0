package org.telegram.messenger;

// Holds the osmdroid map view a.
public class rc implements re {
    /**
     * Public and null until some caller assigns a view.
     */
    public qc a;
}
