package org.telegram.utils.twidget;

import android.graphics.Bitmap;

/**
 * Static bridge to native widget-client code; every member is native, so behaviour lives in the
 * loaded library.
 */
final class WidgetClientNative {

    public static native void filterPixels(Bitmap bitmap, int[] dirty, float[] screenToSource,
                                           float[] sourceToScreen, float[] clip, int[] card, float clipRadius);

    /** Gesture arbiter handles come from arbiterCreate() and are freed with arbiterDestroy(). */
    public static native long arbiterCreate();

    public static native void arbiterDestroy(long handle);

    /**
     * Returns an int decision for the pointer-down; flags select which gestures the arbiter may
     * recognise, maxFling caps fling handling.
     */
    public static native int arbiterDown(long handle, double x, double y, double time, boolean alreadyDown, boolean panNeedsHold, boolean pinch, boolean doubleTap, int maxFling);
    
    public static native int arbiterMove(long handle, double x, double y, double travelledSquared);
    public static native int arbiterUp(long handle, double x, double y, double now);
    public static native void arbiterCancel(long handle);
    public static native int arbiterTick(long handle, double now);
    /**
     * Deadline for the current hold, on the same clock as the time arguments passed to arbiterDown
     * and arbiterTick.
     */
    public static native double arbiterHoldDeadline(long handle);
}
