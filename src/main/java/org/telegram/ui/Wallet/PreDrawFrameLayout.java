/*
 * FrameLayout that keeps its own pre-draw listener registered only while it is attached to a
 * window. After every layout pass it notifies its WalletListFragment, once the children have been
 * positioned.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class PreDrawFrameLayout extends FrameLayout {
    public View anchorView;
    public float lastValue;
    public int offset;
    public final WalletListFragment fragment;
    public final PreDrawListener preDrawListener = new PreDrawListener(this, 1);

    public PreDrawFrameLayout(WalletListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed before detach, so the tree observer never keeps this
        // listener after the view leaves the window.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public final void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fragment.onContainerLayout();
    }
}
