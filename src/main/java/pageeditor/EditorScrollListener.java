/*
 * Connects RecyclerView scrolling in the page editor to the editor view: each scroll step reaches
 * the adapter and the overlay, and a stopped scroll tells the overlay.
 */
package pageeditor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.attach.InstantPageView;

public final class EditorScrollListener extends RecyclerView.OnScrollListener {
    public final InstantPageView view;
    public final EditorAdapter adapter;

    public EditorScrollListener(InstantPageView view, EditorAdapter adapter) {
        this.view = view;
        this.adapter = adapter;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // State 0 is RecyclerView.SCROLL_STATE_IDLE, so the overlay hears from here only when
        // scrolling comes to rest.
        if (newState == 0) {
            this.view.overlay.onScrollStopped();
        }

    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        this.adapter.handleScroll(dy);
        InstantPageView view = this.view;
        view.overlay.onScrollMoved();

        // drop focus once the focused item has scrolled out of sight
        View focusedChild = view.focusedEdit;
        // Focus is dropped only when the item holding the edit is wholly above the top edge or
        // wholly below the bottom edge; a partly visible item keeps it.
        if (focusedChild != null) {
            View focusedView = view.findContainingItemView(focusedChild);
            if (focusedView != null && (focusedView.getBottom() <= 0 || focusedView.getTop() >= view.getHeight())) {
                view.focusedEdit = null;
                focusedChild.clearFocus();
                org.telegram.messenger.y_2.G1(view);
            }

        }
    }
}
