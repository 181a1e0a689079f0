package org.telegram.ui.community;

import android.os.Bundle;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.InputFieldView;

public final class CommunityActionRunnable implements Runnable {

    public final CommunitySheet owner;
    public final int mode;

    public CommunityActionRunnable(CommunitySheet communitySheet, int i) {
        this.mode = i;
        this.owner = communitySheet;
    }

    @Override
    public final void run() {
        // Modes 0 and 1 do the same steps, one on the primary list and one on the secondary list
        // with its own input.
        switch (this.mode) {
            case 0:
                CommunitySheet communitySheet = this.owner;
                communitySheet.primaryList.listView.layoutManager.scrollToPositionWithOffset(1, communitySheet.headerRect.top);
                communitySheet.footer.setExpanded(false, true);
                communitySheet.setAllowNestedScroll(true);
                InputFieldView input = communitySheet.searchInput;
                // The keyboard is hidden before focus is cleared.
                AndroidUtilities.hideKeyboard(input.editor);
                input.editor.clearFocus();
                return;
            case 1:
                CommunitySheet communitySheet2 = this.owner;
                communitySheet2.secondaryList.listView.layoutManager.scrollToPositionWithOffset(1, communitySheet2.headerRect.top);
                communitySheet2.secondaryFooter.setExpanded(false, true);
                communitySheet2.setAllowNestedScroll(true);
                InputFieldView input2 = communitySheet2.chatInput;
                AndroidUtilities.hideKeyboard(input2.editor);
                input2.editor.clearFocus();
                return;
            default:
                CommunitySheet communitySheet3 = this.owner;
                communitySheet3.getClass();
                Bundle bundle = new Bundle();
                bundle.putLong("community_id", communitySheet3.communityId);
                communitySheet3.parentLayout.presentFragment(new CommunityProfileFragment(bundle));
                // The sheet is dismissed only after the profile fragment has been presented.
                communitySheet3.dismiss();
                return;
        }
    }

}
