/*
 * Scroll listener for a community page's list: every scroll step asks the sheet's container view
 * to redraw, and once scrolling settles it records on the page whether the list sits at its top.
 */
package org.telegram.ui.community;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Repaints the sheet container on every scroll so drawing that depends on list position stays
 * current.
 */
public final class SheetPageScrollListener extends RecyclerView.OnScrollListener {

    public final CommunityPageBase page;

    public SheetPageScrollListener(CommunityPageBase p) {
        page = p;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // This runs for each scroll step, fling steps included, so the container redraws as often
        // as the list moves.
        CommunitySheet.getContainerView(page.sheet).invalidate();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // atTop is refreshed only once scrolling stops; true when the list can no longer
            // scroll upward.
            page.atTop = !page.listView.canScrollVertically(-1);
            page.listView.canScrollVertically(1);
        }
    }
}
