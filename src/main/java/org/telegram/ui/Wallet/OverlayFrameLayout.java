/*
 * Frame layout that paints a host state machine's overlay beneath its children and keeps redrawing
 * while that machine asks for another frame.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

public final class OverlayFrameLayout extends FrameLayout {

    public final TransactionTransition host;

    public OverlayFrameLayout(TransactionTransition host, Context context) {
        super(context);
        this.host = host;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The overlay is drawn in the parent's coordinate space
        canvas.save();
        canvas.translate(-getLeft(), -getTop());
        host.stateMachine.drawOverlay(canvas);
        // Restoring before super.dispatchDraw keeps the translation off the children, which then
        // draw on top of the overlay.
        canvas.restore();
        super.dispatchDraw(canvas);
        if (host.stateMachine.needsRedraw()) {
            // Schedules the next frame, so the overlay animates until needsRedraw turns false.
            postInvalidateOnAnimation();
        }
    }
}
