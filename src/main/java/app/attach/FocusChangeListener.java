/*
 * Reacts to global focus changes for one of three owner types, cast from the untyped target by
 * caseIndex. Indexes 0 and 1 delegate to the owner's focus handler. Index 2 records whether focus
 * moved into a page item and which PageEditText has it. Any other index treats the target as a
 * PageTableView.
 */
package app.attach;

import android.view.View;
import android.view.ViewTreeObserver;

public final class FocusChangeListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final int caseIndex;
    public final Object target;

    public FocusChangeListener(Object owner, int i) {
        this.caseIndex = i;
        this.target = owner;
    }

    @Override
    public final void onGlobalFocusChanged(View oldFocus, View newFocus) {
        switch (caseIndex) {
            case 0:
                ((InstantPageView) target).handleFocusChange();
                return;
            case 1:
                ((EditorPanelView) target).handleFocusChange();
                return;
            case 2:
                InstantPageView instantPageView = (InstantPageView) target;
                // This is true only when the newly focused view lies inside an item view. Losing
                // focus entirely (newFocus null) sets it to false.
                instantPageView.hasFocusedItem = newFocus != null && instantPageView.findContainingItemView(newFocus) != null;
                // focusedEdit changes only when the new focus is a PageEditText. Focus moving
                // elsewhere keeps the previous edit recorded.
                if (newFocus instanceof PageEditText) {
                    instantPageView.focusedEdit = (PageEditText) newFocus;
                    return;
                }
                return;
            default:
                PageTableView pageTableView = (PageTableView) target;
                // The grid is redrawn after the elevation update. A table without a grid skips the
                // redraw.
                pageTableView.updateSelectionElevation();
                View gridView = pageTableView.grid;
                if (gridView != null) {
                    gridView.invalidate();
                    return;
                }
                return;
        }
    }
}
