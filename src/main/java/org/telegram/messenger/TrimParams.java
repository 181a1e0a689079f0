package org.telegram.messenger;

/** Output size and rotation of a trimmed video. */
public class TrimParams {

    public int width;
    public int height;
    /**
     * Plain holder; every field stays 0 until it is set.
     */
    public int rotation;
}
