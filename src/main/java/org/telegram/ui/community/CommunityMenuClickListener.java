/*
 * Handles action-bar item clicks for several community screens, using kind to decide which type
 * owner is. Kinds 0 and 1 act on the add-chats page and a PendingQuery. Kinds 2 to 4 close their
 * fragment on back. Any other kind treats owner as the community info page. Back is id -1, and
 * search is id 3 on the two sheet pages.
 */
package org.telegram.ui.community;

import android.os.Bundle;
import android.text.TextUtils;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.ActionBarMenuOnItemClick;

final public class CommunityMenuClickListener extends ActionBarMenuOnItemClick {
    
    public final int kind;
    /**
     * Must match kind: 0 AddChatsPageView, 1 PendingQuery, 2 CommunityNestedFragment, 3
     * CommunityProfileFragment, 4 CommunityChildFragment, any other value CommunityInfoPageView; a
     * mismatch throws ClassCastException at the cast.
     */
    public final Object owner;
    
    public CommunityMenuClickListener(Object owner, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onItemClick(int i) {
        switch (kind) {
            case 0:
                AddChatsPageView addChatsPageView = (AddChatsPageView) owner;
                CommunitySheet sheet = addChatsPageView.sheet;

                if (i == -1) {
                    // Back closes the sheet in pressedPointer mode; otherwise it refreshes the
                    // main list and pages back to position 0.
                    if (sheet.pressedPointer) {
                        sheet.dismiss();
                    } else {
                        sheet.listPage.listView.adapter.update(false);
                        sheet.pager.scrollToPosition(0);
                    }

                } else if (i == 3) {
                    // Shows search first and blocks nested scrolling, then resets the query and
                    // refreshes results before the field is cleared, focused and given the
                    // keyboard.
                    sheet.searchContainer.setVisible(true, true);
                    sheet.setAllowNestedScroll(false);
                    sheet.query = null;
                    sheet.resultsView.adapter.update(true);
                    sheet.addressText.editText.getText().clear();
                    sheet.addressText.editText.requestFocus();
                    AndroidUtilities.showKeyboard(sheet.addressText.editText);
                }
                break;


            case 1:
                PendingQuery pendingQuery = (PendingQuery) owner;
                sheet = pendingQuery.sheet;

                if (i == -1) {
                    sheet.listPage.listView.adapter.update(false);
                    sheet.pager.scrollToPosition(0);
                }

                break;
                
            case 2:
                CommunityNestedFragment nestedFragment = (CommunityNestedFragment) owner;

                if (i == -1) {
                    nestedFragment.finishFragment();
                }

                break;
                
            case 3:
                CommunityProfileFragment communityProfileFragment = (CommunityProfileFragment) owner;

                if (i == -1) {
                    communityProfileFragment.finishFragment();
                }

                break;

            case 4:
                CommunityChildFragment childFragment = (CommunityChildFragment) owner;

                if (i == -1) {
                    childFragment.finishFragment();
                }

                break;
            
            default:
                CommunityInfoPageView communityInfoPageView = (CommunityInfoPageView) owner;
                sheet = communityInfoPageView.sheet;
                
                if (i == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("community_id", sheet.communityId);
                    // The new profile is keyed only by the sheet's communityId.
                    communityProfileFragment = new CommunityProfileFragment(bundle);
                    sheet.navigation.presentFragment(communityProfileFragment);

                    // The sheet is dismissed after the profile fragment is presented.
                    sheet.dismiss();
                    
                } else if (i == 3) {
                    sheet.headerContainer.setVisible(true, true);
                    sheet.setAllowNestedScroll(false);

                    TextUtils.isEmpty(sheet.searchText);

                    // Clears the search text, then reloads the data loader for the whole community
                    // before the field is emptied and focused.
                    sheet.searchText = null;
                    sheet.dataLoader.load(0L, sheet.communityId, 0L, 0L, null, false, null, true);
                    sheet.amountLayout.editText.getText().clear();
                    sheet.amountLayout.editText.requestFocus();
                    AndroidUtilities.showKeyboard(sheet.amountLayout.editText);
                }

                break;
        }
    }
}
