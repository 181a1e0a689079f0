/*
 * Hides the keyboard of the sheet's address field while the results list scrolls, but only when
 * resultsView flags the scroll as user-driven; other scrolls leave it open.
 */
package org.telegram.ui.community;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.AndroidUtilities;

public final class CommunityScrollListener extends RecyclerView.OnScrollListener {
    
    public final CommunitySheet owner;
    
    public CommunityScrollListener(CommunitySheet owner) {
        this.owner = owner;
    }
    
    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (owner.resultsView.scrollingByUser) {
            AndroidUtilities.hideKeyboard(owner.addressText.editText);
        }
    }
    
}
