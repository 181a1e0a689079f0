package org.telegram.ui;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.AndroidUtilities;

/**
 * Dragging the language list while searching closes the keyboard.
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {

    public final CustomLanguageSelectActivity activity;

    public ScrollListener(CustomLanguageSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only a finger drag hides the keyboard, and only once text has been typed. Flings and
        // settling scrolls leave it alone, and so does browsing the full list.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && activity.searching && activity.searchWas) {
            AndroidUtilities.hideKeyboard(activity.getCurrentFocus());
        }
    }
}
