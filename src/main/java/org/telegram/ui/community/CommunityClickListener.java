/*
 * Routes a single click to one of three actions chosen by actionType, and casts target to the type
 * that action needs without checking it. Type 0 saves pending edits on a CommunityProfileFragment
 * and closes it. Type 1 scrolls an AddChatsPageView's sheet pager back to page 0. Any other value
 * runs the sheet's action button handler for a CommunityInfoPageView.
 */
package org.telegram.ui.community;

import android.view.View;

import org.telegram.tgnet.TLRPC;

public final class CommunityClickListener implements View.OnClickListener {
    
    public final int actionType;
    public final Object target;
    
    public CommunityClickListener(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }
    
    @Override
    public void onClick(View view) {
        switch (actionType) {
            case 0 -> {
                CommunityProfileFragment fragment = (CommunityProfileFragment) target;
                
                // The title request is sent only when the name cell's text differs from the
                // current title. Its completion runs CommunityNotificationRunnable type 1.
                if (fragment.chat != null && !fragment.chat.title.equals(fragment.nameCell.textView.getText().toString())) {
                    fragment.getMessagesController().changeChatTitle(fragment.chat.id, fragment.nameCell.textView.getText().toString(), new CommunityNotificationRunnable(fragment, 1));
                }
                
                // This runs only when the toggle has moved from its starting value. The rights
                // object is created if absent so the flag can be written. The flag is inverted:
                // all members allowed means manage_linked_peers is false.
                if (fragment.chat != null && fragment.allMembersCanAddChats != fragment.initialAllMembersCanAddChats) {
                    if (fragment.chat.default_banned_rights == null) {
                        fragment.chat.default_banned_rights = new TLRPC.TL_chatBannedRights();
                    }
                    
                    fragment.chat.default_banned_rights.manage_linked_peers = !fragment.allMembersCanAddChats;
                    fragment.getMessagesController().setDefaultBannedRole(fragment.chatId, fragment.chat.default_banned_rights, false, fragment);
                }
                
                // The fragment closes right after both requests are issued and does not wait for
                // their results.
                fragment.finishFragment();
            }
            case 1 -> {
                AddChatsPageView pageView = (AddChatsPageView) target;
                pageView.sheet.pager.scrollToPosition(0);
            }
            default -> CommunitySheet.onActionButtonClick(((CommunityInfoPageView) target).sheet);
        }
    }
    
}
