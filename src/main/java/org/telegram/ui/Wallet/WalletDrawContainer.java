/*
 * Draws the owner animator's effect behind this container's children, then asks for another frame
 * on each draw for as long as the effect is animating.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

public final class WalletDrawContainer extends FrameLayout {

    public final FlyToPageAnimator owner;

    public WalletDrawContainer(FlyToPageAnimator owner, Context context) {
        super(context);

        this.owner = owner;
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Shifting by -left and -top lets the effect draw in the parent's coordinates. save and
        // restore undo the shift before the children are drawn.
        canvas.translate(-getLeft(), -getTop());
        owner.effect.draw(canvas);
        canvas.restore();

        super.dispatchDraw(canvas);

        if (owner.effect.isAnimating()) {
            postInvalidateOnAnimation();
        }
    }
}
