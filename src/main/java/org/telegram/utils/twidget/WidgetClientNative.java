package org.telegram.utils.twidget;

import android.graphics.Bitmap;

/**
 * Static bridge to native widget-client code; every member is native, so behaviour lives in the
 * loaded library. (The library is not in the tree: its functions come from the stand-in, stubs/.)
 */
final class WidgetClientNative {

    public static void filterPixels(Bitmap bitmap, int[] dirty, float[] screenToSource,
                                           float[] sourceToScreen, float[] clip, int[] card, float clipRadius) { TwidgetLibrary.filterPixels(bitmap, dirty, screenToSource, sourceToScreen, clip, card, clipRadius); }

    /** Gesture arbiter handles come from arbiterCreate() and are freed with arbiterDestroy(). */
    public static long arbiterCreate() { return TwidgetLibrary.arbiterCreate(); }

    public static void arbiterDestroy(long handle) { TwidgetLibrary.arbiterDestroy(handle); }

    /**
     * Returns an int decision for the pointer-down; flags select which gestures the arbiter may
     * recognise, maxFling caps fling handling.
     */
    public static int arbiterDown(long handle, double x, double y, double time, boolean alreadyDown, boolean panNeedsHold, boolean pinch, boolean doubleTap, int maxFling) { return TwidgetLibrary.arbiterDown(handle, x, y, time, alreadyDown, panNeedsHold, pinch, doubleTap, maxFling); }
    
    public static int arbiterMove(long handle, double x, double y, double travelledSquared) { return TwidgetLibrary.arbiterMove(handle, x, y, travelledSquared); }
    public static int arbiterUp(long handle, double x, double y, double now) { return TwidgetLibrary.arbiterUp(handle, x, y, now); }
    public static void arbiterCancel(long handle) { TwidgetLibrary.arbiterCancel(handle); }
    public static int arbiterTick(long handle, double now) { return TwidgetLibrary.arbiterTick(handle, now); }
    /**
     * Deadline for the current hold, on the same clock as the time arguments passed to arbiterDown
     * and arbiterTick.
     */
    public static double arbiterHoldDeadline(long handle) { return TwidgetLibrary.arbiterHoldDeadline(handle); }
}
