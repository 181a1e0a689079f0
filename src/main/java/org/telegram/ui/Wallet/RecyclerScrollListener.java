/*
 * Scroll listener for the wallet list page with two modes chosen by kind: kind 0 passes each
 * scroll straight to the page, and any other kind posts a runnable that runs after the current
 * scroll callback. In either mode, the start of a user drag closes the page's input toggle when
 * one exists.
 */
package org.telegram.ui.Wallet;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    public final WalletListController owner;
    public final int kind;

    public RecyclerScrollListener(WalletListController owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        WalletListFragment page = owner.page;
        if (kind == 0) {
            page.onListScrolled();
            return;
        }
        recyclerView.post(new WalletRunnable(page, 14));
    }

    @Override public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
            return;
        }
        InputToggle holder = owner.page.inputToggle;
        if (holder != null) {
            holder.close();
        }
    }
}
