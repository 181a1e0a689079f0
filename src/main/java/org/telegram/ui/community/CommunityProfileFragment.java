package org.telegram.ui.community;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.EditTextBoldCursor;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Stories.recorder.ActionButton;

/**
 * The community's settings, opened from the info page's settings item (for those who manage it):
 * its name, saved with Done. The full program's other settings rows (photo, who can add chats,
 * admins, requests) are not in this build.
 */
public class CommunityProfileFragment extends BaseFragment {

    public final long chatId;
    public TLRPC.Chat chat;
    public CommunitySearchContainer nameCell;
    public boolean allMembersCanAddChats;
    public boolean initialAllMembersCanAddChats;

    public CommunityProfileFragment(Bundle args) {
        super(args);
        // Read from "community_id"; Bundle.getLong gives 0 when the key is absent.
        chatId = args.getLong("community_id");
    }

    @Override
    public boolean onFragmentCreate() {
        chat = getMessagesController().getChat(chatId);
        // Both flags start equal, so a later difference shows a change. Only a manage_linked_peers
        // ban makes this false; an unknown chat or missing rights counts as allowed.
        allMembersCanAddChats = initialAllMembersCanAddChats = chat == null || chat.default_banned_rights == null || !chat.default_banned_rights.manage_linked_peers;
        return super.onFragmentCreate();
    }

    /** The chat changed (renamed): shows it anew. */
    public static void onChatUpdated(CommunityProfileFragment fragment) {
        // Read again from the controller, which holds the chat after the update.
        fragment.chat = fragment.getMessagesController().getChat(fragment.chatId);
        // Before createView there is no action bar to set. An unknown chat keeps the old title.
        if (fragment.actionBar != null && fragment.chat != null) {
            fragment.actionBar.setTitle(fragment.chat.title);
        }
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(chat != null ? chat.title : "");
        actionBar.setActionBarMenuOnItemClick(new CommunityMenuClickListener(this, 3));

        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray, getResourceProvider()));
        nameCell = new CommunitySearchContainer(context);
        nameCell.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite, getResourceProvider()));
        nameCell.textView = new EditTextBoldCursor(context);
        nameCell.textView.setSingleLine(true);
        // An unknown chat gives an empty name field.
        nameCell.textView.setText(chat != null ? chat.title : "");
        nameCell.textView.setHint(LocaleController.getString(R.string.CommunitySectionCommunityName, null));
        nameCell.addView(nameCell.textView, LayoutHelper.createFrame(-1, -2, Gravity.CENTER_VERTICAL, 21, 0, 21, 0));
        frame.addView(nameCell, LayoutHelper.createFrame(-1, 56, Gravity.TOP, 0, 16, 0, 0));

        ActionButton doneButton = new ActionButton(context, true, getResourceProvider());
        doneButton.setRound();
        doneButton.setText(LocaleController.getString(R.string.OK, null));
        doneButton.setOnClickListener(new CommunityClickListener(this, 0));
        frame.addView(doneButton, LayoutHelper.createFrame(-1, 48, Gravity.BOTTOM, 12, 0, 12, 12));
        fragmentView = frame;
        return fragmentView;
    }
}
