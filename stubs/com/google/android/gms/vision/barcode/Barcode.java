package com.google.android.gms.vision.barcode;

import android.graphics.Point;

/**
 * Stand-in for Play services vision's Barcode (com.google.android.gms:play-services-vision): the
 * text of a found code and its corner points in the frame.
 */
public class Barcode {
    public static final int QR_CODE = 256;

    public String rawValue;
    public Point[] cornerPoints;
}
