/*
 * Filters the community sheet's linked chats by the sheet's search text into this list's own
 * adapter. load refills the adapter's items in place, keeping the chats whose lowercased title
 * contains the lowercased query, and then makes the list visible; setInsets only pads it. The
 * sheet's chatFull, communityId and searchText are read on every load, so nothing is found until
 * the sheet has loaded its full chat.
 */
package org.telegram.ui.community;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_communities;
import org.telegram.ui.Components.UItemListView;
import org.telegram.ui.Components.UItem;

/**
 * The search results of a community sheet page: the community's chats whose title holds the
 * sheet's search text. It shows while the page searches and keeps clear of the system bars.
 */
public class CommunitySearchList extends UItemListView {

    private final CommunitySheet sheet;
    private long communityId;

    public CommunitySearchList(CommunitySheet sheet, Context context) {
        // The list starts hidden, and load is what shows it.
        super(context, sheet.currentAccount, 0, false, null, new CommunityListCallbacks(sheet, 4), null, sheet.resourcesProvider);
        this.sheet = sheet;
        setVisibility(View.GONE);
    }

    /** Searches the chats of community chatId for the sheet's search text (the other filters are not in this build). */
    public void load(long dialogId, long chatId, long topicId, long minDate, String type, boolean reverse, Object filter, boolean reset) {
        communityId = chatId;
        // The adapter's own item list is cleared and refilled directly, which is why
        // notifyDataSetChanged must follow for the view to see the change.
        ArrayList<UItem> found = adapter.items;
        found.clear();
        // A chatId other than the sheet's community, or no loaded linked chats, leaves the results
        // empty but still shows the list.
        if (sheet.chatFull != null && sheet.chatFull.linked_peers != null && communityId == sheet.communityId) {
            // A null search text becomes empty, which every title contains, so then every linked
            // chat with a title matches.
            String q = sheet.searchText == null ? "" : sheet.searchText.toLowerCase();
            MessagesController controller = MessagesController.getInstance(currentAccount);
            for (TL_communities.CommunityPeer peer : sheet.chatFull.linked_peers) {
                TLRPC.Chat chat = controller.getChat(peer.peer.chat_id != 0 ? peer.peer.chat_id : peer.peer.channel_id);
                if (chat != null && chat.title != null && chat.title.toLowerCase().contains(q)) {
                    found.add(UItem.asChat(chat));
                }
            }
        }
        adapter.notifyDataSetChanged();
        setVisibility(View.VISIBLE);
    }

    public void setInsets(int top, int bottom, boolean animated) {
        // Left and right padding are kept, and top and bottom are replaced with the given insets.
        setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
    }
}
