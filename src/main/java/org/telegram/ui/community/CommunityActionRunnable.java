/*
 * Runs one CommunitySheet action chosen by mode. Modes 0 and 1 close an inline input: they scroll
 * a page list, hide a container, re-enable nested scrolling and drop the keyboard. Mode 3 removes
 * the stored peer. Every other mode, including the mode 2 that CommunityLoadCallback attaches to a
 * text link, opens the community profile and dismisses the sheet.
 */
package org.telegram.ui.community;

import android.os.Bundle;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.InputFieldView;

public final class CommunityActionRunnable implements Runnable {

    public final CommunitySheet owner;
    public final int mode;
    public boolean isBot, isChannel;
    public long peerId;

    public CommunityActionRunnable(CommunitySheet communitySheet, int i) {
        this.mode = i;
        this.owner = communitySheet;
    }

    /**
     * This constructor is for actions that carry a peer; of its extra values, only peerId is read,
     * by mode 3.
     */
    public CommunityActionRunnable(CommunitySheet communitySheet, boolean isBot, boolean isChannel, long peerId, int i) {
        this(communitySheet, i);
        this.isBot = isBot;
        this.isChannel = isChannel;
        this.peerId = peerId;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                CommunitySheet communitySheet = this.owner;
                // The list scrolls to item 1 with the header's top edge as the offset, so that row
                // lines up with the header.
                communitySheet.addChatsPage.listView.layoutManager.scrollToPositionWithOffset(1, communitySheet.headerRect.top);
                communitySheet.searchContainer.setVisible(false, true);
                communitySheet.setAllowNestedScroll(true);
                InputFieldView input = communitySheet.addressText;
                // The keyboard is hidden before focus is cleared on the same edit text.
                AndroidUtilities.hideKeyboard(input.editText);
                input.editText.clearFocus();
                return;
            case 1:
                CommunitySheet communitySheet2 = this.owner;
                communitySheet2.listPage.listView.layoutManager.scrollToPositionWithOffset(1, communitySheet2.headerRect.top);
                // Mode 1 mirrors mode 0 but uses the list page, header container and amount field.
                communitySheet2.headerContainer.setVisible(false, true);
                communitySheet2.setAllowNestedScroll(true);
                InputFieldView input2 = communitySheet2.amountLayout;
                AndroidUtilities.hideKeyboard(input2.editText);
                input2.editText.clearFocus();
                return;
            case 3:
                CommunitySheet.removePeer(this.owner, this.peerId);
                return;
            default:
                CommunitySheet communitySheet3 = this.owner;
                communitySheet3.getClass();
                // The profile fragment gets only the community id, under the key community_id.
                Bundle bundle = new Bundle();
                bundle.putLong("community_id", communitySheet3.communityId);
                communitySheet3.navigation.presentFragment(new CommunityProfileFragment(bundle));
                // The sheet is dismissed after the profile fragment is presented.
                communitySheet3.dismiss();
                return;
        }
    }

}
