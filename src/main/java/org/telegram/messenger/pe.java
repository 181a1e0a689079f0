package org.telegram.messenger;

// Builds the bounds that cover the points added.
public interface pe {
    ic getBoundingBox();

    /**
     * Returns pe, so points can be added in a chain before getBoundingBox().
     */
    pe addPoint(ue point);
}
