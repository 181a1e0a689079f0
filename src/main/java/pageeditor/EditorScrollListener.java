package pageeditor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EditorScrollListener extends RecyclerView.OnScrollListener {
    public final EditorListView view;
    public final EditorAdapter adapter;

    public EditorScrollListener(EditorListView view, EditorAdapter adapter) {
        this.view = view;
        this.adapter = adapter;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // State 0 is RecyclerView's SCROLL_STATE_IDLE.
        if (newState == 0) {
            this.view.overlay.onScrollStopped();
        }

    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        this.adapter.handleScroll(dy);
        EditorListView view = this.view;
        view.overlay.onScrollMoved();

        // drop focus once the focused item has scrolled out of sight
        View focusedChild = view.focusedChild;
        if (focusedChild != null) {
            View focusedView = view.findContainingItemView(focusedChild);
            if (focusedView != null && (focusedView.getBottom() <= 0 || focusedView.getTop() >= view.getHeight())) {
                view.focusedChild = null;
                focusedChild.clearFocus();
                org.telegram.messenger.y_2.G1(view);
            }

        }
    }
}
