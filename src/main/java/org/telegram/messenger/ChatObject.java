package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

/**
 * What a chat's flags say about the current user in it.
 */
public class ChatObject {

    /** The user left, was removed, or the chat is gone. */
    public static boolean isNotInChat(TLRPC.Chat chat) {
        return chat == null || chat.left || chat.kicked || chat.deactivated;
    }

    /** A channel or a supergroup (a supergroup is a channel with megagroup set). */
    public static boolean isChannel(TLRPC.Chat chat) {
        return chat instanceof TLRPC.TL_channel;
    }

    public static String getTitle(TLRPC.Chat chat) {
        // Never null: a missing chat or a missing title gives an empty string.
        return chat == null || chat.title == null ? "" : chat.title;
    }

    /** The user created the chat or is one of its admins. */
    public static boolean canManage(TLRPC.Chat chat) {
        return chat != null && (chat.creator || chat.admin_rights != null);
    }

    /** The user holds admin rights in the chat (the creator holds all). */
    public static boolean hasAdminRight(int action, TLRPC.Chat chat) {
        // The action is not looked at, so any creator or admin holds every right.
        return canManage(chat);
    }

    public static boolean hasRight(int action, TLRPC.Chat chat) {
        return hasAdminRight(action, chat);
    }

    /** Admins may; members may unless the chat's default banned rights forbid it (27: adding chats to a community). */
    public static boolean canUserDoAction(int action, TLRPC.Chat chat) {
        if (hasAdminRight(action, chat)) {
            return true;
        }
        if (isNotInChat(chat)) {
            return false;
        }
        // Only action 27 is checked against the chat's default banned rights. A member still in
        // the chat may do every other action.
        return action != ACTION_MANAGE_LINKED_PEERS || chat.default_banned_rights == null || !chat.default_banned_rights.manage_linked_peers;
    }

    public static final int ACTION_MANAGE_LINKED_PEERS = 27;
}
