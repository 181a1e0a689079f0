package org.telegram.ui.Components;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;

/** A chat's info over the screen (dialog id of the chat): its title, username and members. */
public class ChatInfoPopup {
    private final BaseFragment fragment;
    private final long dialogId;

    public ChatInfoPopup(BaseFragment fragment, long dialogId) {
        this.fragment = fragment;
        this.dialogId = dialogId;
    }

    public void show() {
        // Chat dialogs carry the negated chat id, so dialog -123 looks up chat 123.
        TLRPC.Chat chat = fragment.getMessagesController().getChat(-dialogId);
        // Nothing is shown when the chat is not known or the screen has no activity.
        if (chat == null || fragment.getParentActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getParentActivity());
        builder.setTitle(chat.title);
        StringBuilder info = new StringBuilder();
        if (chat.username != null) {
            info.append('@').append(chat.username).append('\n');
        }
        // The member count goes in as a bare number, after the username line if there is one.
        info.append(chat.participants_count);
        builder.setMessage(info.toString());
        builder.setPositiveButton(LocaleController.getString(R.string.OK, null), null);
        fragment.showDialog(builder.create());
    }
}
