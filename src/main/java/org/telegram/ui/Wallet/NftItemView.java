/*
 * Draws a wallet NFT item as a gift cell that shrinks slightly while pressed and springs back when
 * released, scaling its canvas around its center. It also works with an optional owner card view:
 * it registers with the owner when attached, removes itself from the owner's card list when
 * detached, and lets the owner draw its focused card right after the content child. commitScale
 * moves the press scale into the view's own scaleX and scaleY.
 */
package org.telegram.ui.Wallet;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.Components.CellView;
import org.telegram.ui.Gifts.GiftItemView;

public final class NftItemView extends GiftItemView {

    public NftItemView(Context context, int currentAccount, ResourcesProvider resourcesProvider) {
        super(context, currentAccount, resourcesProvider);
    }

    public TL_wallet.nftItem item;
    /**
     * Optional owner; when it is null, attach, detach and child drawing skip all card
     * coordination.
     */
    public WalletCardView owner;

    public boolean pressed;
    /**
     * Scale used while drawing; at 1 no canvas transform is applied.
     */
    public float scale = 1f;

    public ValueAnimator scaleAnimator;

    @Override
    public final void drawContent(CellView cellView, Canvas canvas, float width, float height, float bottomOffset) {
        // The scale pivots on the center of the given area, so 0.96 on a 100x100 area shrinks it
        // toward (50,50).
        if (scale == 1f) {
            super.drawContent(cellView, canvas, width, height, bottomOffset);
        } else {
            canvas.save();
            canvas.scale(scale, scale, width / 2f, height / 2f);
            super.drawContent(cellView, canvas, width, height, bottomOffset);
            canvas.restore();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        if (scale == 1f) {
            super.draw(canvas);
        } else {
            canvas.save();
            canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f);
            super.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // The owner draws the focused card right after the content child, so it lands on top of
        // the content.
        if (child == contentView && owner != null) {
            owner.drawFocusedCard(canvas, this);
        }
        return result;
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        // This callback fires for many state changes, so only a real change in pressed state
        // restarts the animation: pressing shrinks to 0.96 in 80 ms, and release returns to 1 over
        // 350 ms with overshoot.
        if (isPressed() == pressed) return;
        pressed = isPressed();
        animateScale(
            pressed ? .96f : 1f,
            pressed ? 80 : 350,
            pressed ? null : new OvershootInterpolator(1.5f)
        );
    }

    public final void animateScale(float scale, long duration, OvershootInterpolator interpolator) {
        // Cancelling first keeps two animators from writing scale at once, and starting from the
        // current scale lets a quick release continue from wherever the press left off.
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        scaleAnimator = ValueAnimator.ofFloat(this.scale, scale);
        scaleAnimator.addUpdateListener(animation -> {
            setScale((float) animation.getAnimatedValue());
        });
        if (interpolator != null) scaleAnimator.setInterpolator(interpolator);
        scaleAnimator.setDuration(duration);
        scaleAnimator.start();
    }

    public final void setScale(float scale) {
        this.scale = scale;
        invalidate();
        if (getParent() instanceof View) {
            ((View) getParent()).invalidate();
        }
    }

    // Moves the drawn scale into the view's own scale and resets the drawn one
    public final void commitScale() {
        // Cancel first so a running animator cannot overwrite the reset. Example: scaleX 1 with
        // scale 0.96 ends as scaleX 0.96 and scale 1.
        if (scaleAnimator != null) scaleAnimator.cancel();
        if (scale == 1f) return;
        setScaleX(getScaleX() * scale);
        setScaleY(getScaleY() * scale);
        setScale(1f);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (owner != null) {
            // Registers with the owner only while attached; detach removes it from the owner's
            // card list before super runs.
            owner.registerCardView(this);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        if (owner != null) {
            owner.cardViews.remove(this);
        }
        super.onDetachedFromWindow();
    }
}
