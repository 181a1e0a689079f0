/*
 * Handles two different callbacks, chosen by actionType. Type 0 is a request callback that shows
 * an error bulletin on failure and ignores the Bool result. Any other type reuses the (response,
 * error) pair as (item list, adapter) and appends the community settings rows, with each section
 * gated by a rights check on owner.chat. The rows read owner's headerView, nameCell,
 * allMembersCanAddChats and chatFull, so those must be set before the list is built.
 */
package org.telegram.ui.community;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ChatRights;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.PeerUtils;
import org.telegram.messenger.R;
import org.telegram.messenger.ResponseCallback;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_communities;
import org.telegram.ui.Components.BulletinBuilder;
import org.telegram.ui.Components.UItemAdapter;
import org.telegram.ui.Components.UItem;

public final class CommunityItemsBuilder implements ResponseCallback {
    
    public final CommunityProfileFragment owner;
    public final int actionType;
    
    public CommunityItemsBuilder(CommunityProfileFragment owner, int actionType) {
        this.actionType = actionType;
        this.owner = owner;
    }
    
    @Override
    public void run(Object response, Object error) {
        switch (actionType) {
            case 0:
                TLRPC.Bool bool = (TLRPC.Bool) response;
                TLRPC.TL_error err = (TLRPC.TL_error) error;
                // Only a failure produces visible output; success is silent.
                if (err != null) {
                    BulletinBuilder.of(owner).showForError(err, false);
                }
                break;
            default:
                // In this branch the parameters carry other meanings: response is the list to
                // append to, and error is the adapter.
                ArrayList<UItem> items = (ArrayList<UItem>) response;
                UItemAdapter callbacks = (UItemAdapter) error;
                items.add(UItem.asCustom(140, owner.headerView));
                // The photo button and the name editor appear only when this admin check passes.
                if (ChatRights.canDoAdminAction(1, owner.chat)) {
                    // The label reads "change" only when the chat has a photo that is not
                    // TL_chatPhotoEmpty. For example, a null chat or null photo gives "set".
                    UItem photoItem = UItem.asButton(141, R.drawable.outline_profile_photo, LocaleController.getString(
                            !(owner.chat == null || owner.chat.photo == null || owner.chat.photo instanceof TLRPC.TL_chatPhotoEmpty) ? R.string.CommunitySettingsChangePhoto : R.string.CommunitySettingsSetPhoto, null
                    ));
                    photoItem.accent = true;
                    items.add(photoItem);
                    items.add(UItem.asShadow(2, AndroidUtilities.dp(14)));
                    items.add(UItem.asHeader(0, LocaleController.getString(R.string.CommunitySectionCommunityName, null)));
                    items.add(UItem.asEditCell(7, owner.nameCell));
                    items.add(UItem.asShadow(1, AndroidUtilities.dp(14)));
                }
                if (ChatRights.canDoAction(2, owner.chat)) {
                    items.add(UItem.asHeader(3, LocaleController.getString(R.string.CommunitySectionWhoCanAddChats, null)));
                    UItem allMembersItem = UItem.asRadio(150, LocaleController.getString(R.string.CommunityWhoCanAddChatsAllMembers, null), LocaleController.getString(R.string.CommunityWhoCanAddChatsAllMembersInfo, null));
                    // The two radio rows read the same field, one of them negated, so exactly one
                    // of them is checked.
                    allMembersItem.setChecked(owner.allMembersCanAddChats);
                    items.add(allMembersItem);
                    UItem onlyAdminsItem = UItem.asRadio(151, LocaleController.getString(R.string.CommunityWhoCanAddChatsOnlyAdmins, null), LocaleController.getString(R.string.CommunityWhoCanAddChatsOnlyAdminsInfo, null));
                    onlyAdminsItem.setChecked(!owner.allMembersCanAddChats);
                    items.add(onlyAdminsItem);
                    items.add(UItem.asShadow(4, AndroidUtilities.dp(14)));
                }
                if (ChatRights.hasAdminRights(owner.chat)) {
                    // The three counts show only once chatFull is loaded and are empty strings
                    // before that. For example, admins_count 3 shows "3".
                    items.add(UItem.asValueButton(142, R.drawable.msg_admins, LocaleController.getString(R.string.CommunityAdministrators, null), owner.chatFull != null ? Integer.toString(owner.chatFull.admins_count) : ""));
                    items.add(UItem.asValueButton(143, R.drawable.community_requests_outline_24, LocaleController.getString(R.string.CommunityPendingRequests, null), owner.chatFull != null ? Integer.toString(owner.chatFull.requests_pending) : ""));
                    items.add(UItem.asValueButton(144, R.drawable.msg_user_remove, LocaleController.getString(R.string.CommunityRemovedUsers, null), owner.chatFull != null ? Integer.toString(owner.chatFull.kicked_count) : ""));
                }
                // From here on the rows do not depend on rights: the shadow and the add-chat
                // button always appear.
                items.add(UItem.asShadow(5, AndroidUtilities.dp(14)));
                UItem addChatItem = UItem.asButton(146, R.drawable.msg_groups_create, LocaleController.getString(R.string.CommunityMenuAddChat, null));
                addChatItem.accent = true;
                items.add(addChatItem);
                // Each linked peer adds one chat row, in list order, after the add-chat button.
                // Its peer is turned into a dialog id, then resolved to a user or chat.
                if (owner.chatFull != null && owner.chatFull.linked_peers != null) {
                    for (TL_communities.CommunityPeer peer: owner.chatFull.linked_peers) {
                        items.add(UItem.asChat(owner.getMessagesController().getUserOrChat(PeerUtils.getPeerDialogId(peer.peer))));
                    }
                }
                break;
        }
    }
    
}
