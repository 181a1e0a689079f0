package org.telegram.ui.Components;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.telegram.ui.ActionBar.ResourcesProvider;

/**
 * Pages side by side, one showing at a time; scrollToPosition moves to a page. Subclasses say
 * whether a swipe may go forward or back from the current page.
 */
public class SwipeablePager extends FrameLayout {

    protected final ResourcesProvider resourcesProvider;
    private int currentPosition;

    public SwipeablePager(Context context, ResourcesProvider resourcesProvider) {
        super(context);
        this.resourcesProvider = resourcesProvider;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public boolean canScrollForward(MotionEvent event) {
        return true;
    }

    public boolean canScrollBackward(MotionEvent event) {
        return true;
    }

    /** Called once the pager settles on a page. */
    public void onScrollEnd() {
    }

    public void onTabAnimationUpdate(boolean stopped) {
    }

    public void scrollToPosition(int position) {
        // A position outside the pages is ignored. The current page and all visibilities stay as
        // they were.
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        currentPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            // Only the chosen page stays visible. The rest are GONE and take no layout space.
            getChildAt(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
        // The move is immediate: the update reports stopped, and the scroll ends in the same call.
        onTabAnimationUpdate(true);
        onScrollEnd();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // A page added later shows only if its index is the current position.
        child.setVisibility(indexOfChild(child) == currentPosition ? View.VISIBLE : View.GONE);
    }
}
