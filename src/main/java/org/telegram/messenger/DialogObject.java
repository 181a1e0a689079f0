package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

/**
 * What a dialog id or dialog says about the chat: positive ids are users, negative ones chats.
 */
public class DialogObject {

    public static boolean isUserDialog(long dialogId) {
        // Zero is not a user dialog.
        return dialogId > 0;
    }

    public static boolean isChannel(TLRPC.Dialog dialog) {
        // Only channel_id is checked; a null dialog or a null peer gives false.
        return dialog != null && dialog.peer != null && dialog.peer.channel_id != 0;
    }
}
