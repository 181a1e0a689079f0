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
}
