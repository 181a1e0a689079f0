/*
 * Wraps a native gesture arbiter handle, where 0 means none exists. down creates the native
 * arbiter lazily, so it must come before move, up, tick or holdDeadline; each of these returns -1
 * while there is no handle. destroy frees the native side and resets the handle to 0, so a later
 * down creates a fresh one.
 */
package org.telegram.utils.twidget;

public final class WidgetArbiter {

    public long handle;

    /**
     * Does nothing without a handle and, unlike destroy, keeps the handle.
     */
    public final void cancel() {
        long h = handle;
        if (h != 0) {
            WidgetClientNative.arbiterCancel(h);
        }
    }

    public final int down(double x, double y, double hitSpace, boolean pannable, boolean hasDoubleTap, boolean doubleTapCapable, boolean tappable, int action) {
        if (handle == 0) handle = WidgetClientNative.arbiterCreate();
        return WidgetClientNative.arbiterDown(handle, x, y, hitSpace, pannable, hasDoubleTap, doubleTapCapable, tappable, action);
    }

    public final double holdDeadline() {
        return handle == 0 ? -1 : WidgetClientNative.arbiterHoldDeadline(handle);
    }

    public final int move(double x, double y, double hitSpace) {
        return handle == 0 ? -1 : WidgetClientNative.arbiterMove(handle, x, y, hitSpace);
    }

    public final void destroy() {
        if (handle == 0) return;
        WidgetClientNative.arbiterDestroy(handle);
        handle = 0;
    }

    public final int tick(double time) {
        long h = handle;
        return h == 0 ? -1 : WidgetClientNative.arbiterTick(h, time);
    }

    public final int up(double x, double y, double hitSpace) {
        return handle == 0 ? -1 : WidgetClientNative.arbiterUp(handle, x, y, hitSpace);
    }
}
