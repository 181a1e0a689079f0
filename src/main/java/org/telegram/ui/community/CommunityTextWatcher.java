/*
 * Only afterTextChanged does any work; the other two watcher methods switch on nothing. Type 0
 * stores the text as the sheet's searchText and asks dataLoader to load for communityId with that
 * query. Any other type stores the text as query and refreshes the results adapter.
 */
package org.telegram.ui.community;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public final class CommunityTextWatcher implements TextWatcher {
    
    public final CommunitySheet owner;
    public final int actionType;
    
    public CommunityTextWatcher(CommunitySheet owner, int actionType) {
        this.actionType = actionType;
        this.owner = owner;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (actionType) {
        
        }
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (actionType) {
        
        }
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        switch (actionType) {
            case 0:
                String searchStr = s.toString();
                // This is read before the assignment below, which would otherwise overwrite it.
                // For example, going from "" to "a" gives true, and "a" to "ab" gives false.
                boolean wasEmpty = TextUtils.isEmpty(owner.searchText);
                owner.searchText = searchStr;
                // A load is requested on every text change, with no delay or batching in this
                // class.
                owner.dataLoader.load(0, owner.communityId, 0, 0, null, false, searchStr, wasEmpty);
                break;
            default:
                // No loader is involved here; the results adapter rebuilds from the new query.
                owner.query = s.toString();
                owner.resultsView.adapter.update(true);
                break;
        }
    }
    
    @SuppressWarnings("unused")
    private void onTextInserted(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    
    }
    
    @SuppressWarnings("unused")
    private void onTextRemoved(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    
    }
    
    @SuppressWarnings("unused")
    private void onTextSelectionChanged(CharSequence text, int selectionStart, int lengthBefore, int lengthAfter) {
    
    }
    
    @SuppressWarnings("unused")
    private void onTextCompositionChanged(CharSequence text, int start, int before, int count) {
    
    }
    
}
