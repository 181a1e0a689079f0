/*
 * Routes a two-argument response to a CommunitySheet step chosen by mode. Modes 0 and 3 apply an
 * item list with the flag true or false. Mode 1 passes only the error to handleError. Mode 2 hands
 * the list and error to onListLoaded, and mode 4 goes to applyItems. Every other mode builds the
 * pending-requests list itself and gives it to the sheet's PendingRequestsAdapter.
 */
package org.telegram.ui.community;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ChatObject;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.ResponseCallback;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.UItemAdapter;
import org.telegram.ui.Components.UItem;

public final class CommunityLoadCallback implements ResponseCallback {

    public final int mode;
    public final CommunitySheet owner;

    public CommunityLoadCallback(CommunitySheet communitySheet, int i) {
        this.mode = i;
        this.owner = communitySheet;
    }

    @Override
    public final void run(Object arg1, Object arg2) {
        int mode = this.mode;
        CommunitySheet communitySheet = this.owner;
        switch (mode) {
            case 0:
                ArrayList<UItem> list = (ArrayList<UItem>) arg1;
                UItemAdapter bindingCallbacks = (UItemAdapter) arg2;
                // Mode 3 differs from this case only by passing false instead of true.
                communitySheet.applyList(list, true);
                return;
            case 1:
                TLRPC.Bool bool = (TLRPC.Bool) arg1;
                TLRPC.TL_error tLError = (TLRPC.TL_error) arg2;
                // The Bool result is not passed on; only the error reaches handleError.
                CommunitySheet.handleError(communitySheet, tLError);
                return;
            case 2:
                ArrayList list2 = (ArrayList) arg1;
                TLRPC.TL_error tLError2 = (TLRPC.TL_error) arg2;
                communitySheet.onListLoaded(list2, tLError2);
                return;
            case 3:
                ArrayList<UItem> list3 = (ArrayList<UItem>) arg1;
                UItemAdapter bindingCallbacks2 = (UItemAdapter) arg2;
                communitySheet.applyList(list3, false);
                return;
            case 4:
                ArrayList<UItem> list4 = (ArrayList<UItem>) arg1;
                UItemAdapter bindingCallbacks3 = (UItemAdapter) arg2;
                CommunitySheet.applyItems(communitySheet, list4);
                return;
            default:
                ArrayList<UItem> list5 = (ArrayList<UItem>) arg1;
                UItemAdapter bindingCallbacks4 = (UItemAdapter) arg2;
                PendingRequestsAdapter bounds = communitySheet.lottieBounds;
                // The first spacer is 35% of the display height; on a 2400-pixel screen it is
                // (int) 840.0 = 840 pixels.
                list5.add(UItem.asSpace(99, (int) (AndroidUtilities.displaySize.y * 0.35f)));
                list5.add(UItem.asSpace(0, AndroidUtilities.dp(48)));
                // Only members with right 2 on the chat get the info text with a link. The link
                // runs CommunityActionRunnable mode 2, which falls into its default branch: it
                // opens the community profile and dismisses the sheet.
                if (ChatObject.hasRight(2, communitySheet.chat)) {
                    list5.add(UItem.asText(1, AndroidUtilities.withArrow(AndroidUtilities.replaceLink(LocaleController.getString(R.string.CommunityPendingRequestsInfo, null), new CommunityActionRunnable(communitySheet, 2)), true)));
                } else {
                    list5.add(UItem.asText(1, LocaleController.getString(R.string.CommunityPendingRequestsInfoNoChange, null)));
                }
                // The sheet's suggestedItems are added as one item, followed by the header string
                // looked up for the adapter's account.
                list5.add(UItem.asItems(2, communitySheet.suggestedItems));
                list5.add(UItem.asHeader(3, LocaleController.getStringForAccount(bounds.currentAccount, "CommunityPendingRequestsSuggestedHeader")));
                // The list is built in place on the passed-in ArrayList and then handed to the
                // adapter.
                bounds.setItems(list5);
                return;
        }
    }

}
