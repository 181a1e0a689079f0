/*
 * Holds the state for one widget shown in a message: identity and media fields copied from a
 * TL_messageMediaWidget when it is built, plus mutable fields for its current text, data,
 * listeners, views and display state. Copy and query permissions and the chat type are worked out
 * once in the constructor from the message direction, the media flags and the dialog.
 */
package org.telegram.utils.twidget;

import java.util.ArrayList;

import org.telegram.messenger.ChatObject;
import org.telegram.messenger.DialogObject;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.WidgetHostView;

public final class WidgetMessageData {
    public final String key;
    public int lineHeight;
    public final int accountId;
    public final long chatId;
    public final int ownerId;
    public final long messageId;
    public final int width;
    public final int height;
    public final byte[] payload;
    public final boolean isOutgoing;
    public final boolean isCopy;
    public final boolean canQuery;
    public final boolean backgroundQuery;
    public final long widgetId;
    public String text;
    public final String chatType;
    public TLRPC.TL_messageMediaWidget media;
    public String chatData;
    public String publicData;
    public long publicDataHash;
    public boolean isDirty;
    public boolean isVisible;
    public final ArrayList listeners = new ArrayList();
    public final WidgetTask3 handler = new WidgetTask3(this, 0);
    public WidgetView renderer;
    public long lastUpdate;
    public int lineCount;
    public int maxLines;
    public boolean isExpanded;
    public boolean isPressed;
    public int scrollOffset;
    public WidgetHostView primaryView;
    public WidgetHostView secondaryView;
    public int layoutWidth;

    public WidgetMessageData(String key, int accountId, long chatId, int ownerId, long messageId, TLRPC.TL_messageMediaWidget widgetMedia, boolean isOutgoing) {
        this.key = key;
        this.accountId = accountId;
        this.chatId = chatId;
        this.ownerId = ownerId;
        this.messageId = messageId;
        // Negative sizes from the media are clamped to 0.
        this.width = Math.max(0, widgetMedia.width);
        this.height = Math.max(0, widgetMedia.height);
        this.payload = widgetMedia.payload;
        this.isOutgoing = isOutgoing;
        // Outgoing messages never get the copy or query flags, and both query flags also need a
        // positive ownerId.
        this.isCopy = !isOutgoing && widgetMedia.is_copy;
        this.canQuery = !isOutgoing && widgetMedia.can_query && ownerId > 0;
        this.backgroundQuery = !isOutgoing && widgetMedia.background_query && ownerId > 0;
        this.widgetId = widgetMedia.widget_id;
        String type = null;
        // A chat type is only set for incoming messages that are not copies. User dialogs give
        // "private"; other dialogs look up the chat by the negated id, mapping non-channels to
        // "group", megagroups to "supergroup" and other channels to "channel". It stays null if
        // the chat is not loaded.
        if (!isOutgoing && !this.isCopy) {
            if (DialogObject.isUserDialog(chatId)) {
                type = "private";
            } else {
                TLRPC.Chat chat = MessagesController.getInstance(accountId).getChat(-chatId);
                if (chat != null) {
                    type = !ChatObject.isChannel(chat) ? "group" : chat.megagroup ? "supergroup" : "channel";
                }
            }
        }
        this.chatType = type;
        this.media = widgetMedia;
        this.chatData = WidgetCache.nonEmptyOrNull(widgetMedia.chat_data);
        this.publicData = WidgetCache.nonEmptyOrNull(widgetMedia.public_data);
        this.publicDataHash = widgetMedia.public_data_hash;
    }

    /**
     * The key uses account, owner and chat but not the message id, so widgets from one owner in
     * the same chat share a key.
     */
    public final String getCacheKey() {
        return WidgetCache.makeKey(this.accountId, this.ownerId, this.chatId);
    }
}
