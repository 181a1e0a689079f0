/*
 * On every scroll callback, this listener passes the fragment's current page, obtained from
 * CommunityFragment.currentPage, to the expander's updateScroll.
 */
package org.telegram.ui.community;

import androidx.recyclerview.widget.RecyclerView;

public final class PageScrollListener extends RecyclerView.OnScrollListener {

    public final CommunityFragment owner;

    public PageScrollListener(CommunityFragment targetOwner) {
        owner = targetOwner;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        owner.expander.updateScroll(CommunityFragment.currentPage(owner));
    }
}
