/*
 * Routes list item actions, long-press menus and window insets back to the owning sheet. The kind
 * given at construction picks the sheet handler for taps. The item menu appears only for chats or
 * users the viewer may remove, and offers a single removal action. Insets are saved on the sheet,
 * passed on to the data loader, and then consumed.
 */
package org.telegram.ui.community;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import java.io.Serializable;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ChatObject;
import org.telegram.ui.community.CommunityActionRunnable;
import org.telegram.messenger.ItemActionCallback;
import org.telegram.messenger.ItemMenuCallback;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.PopupOptions;
import org.telegram.ui.Components.UItem;

final public class CommunityListCallbacks implements ItemMenuCallback,
    ItemActionCallback, OnApplyWindowInsetsListener {

    public final CommunitySheet sheet;
    /**
     * Tap route: 1 and 3 go to onAddChatItemClick, 4 to onCommunityItemClick, any other value to
     * onListItemClick.
     */
    public final int kind;

    public CommunityListCallbacks(CommunitySheet sheet, int kind) {
        this.kind = kind;
        this.sheet = sheet;
    }

    @Override
    public void onAction(Object item, Object view, Number position, Serializable x, Serializable y) {
        
        switch (kind) {
            default:
                sheet.onListItemClick((UItem) item);
                break;
            case 1:
                sheet.onAddChatItemClick((UItem) item);
                break;
            case 4:
                // Only this route also passes the tapped view on.
                sheet.onCommunityItemClick((UItem) item, (View) view);
                break;
            case 3:
                sheet.onAddChatItemClick((UItem) item);
                break;
        }
    }
    
    @Override
    public Boolean showItemMenu(UItem item, View view, Integer position, Float x, Float y) {
        long id;
        boolean remove = false, isChannel = false, isBot = false;
        Object obj = item.object;
        if (obj instanceof TLRPC.Chat) {
            TLRPC.Chat chat = (TLRPC.Chat) obj;
            // Chat ids are stored negated, while user ids stay positive.
            id = -chat.id;
            isChannel = ChatObject.isChannel(chat);
            // Removing needs a loaded sheet chat, plus either the listed chat's creator flag or
            // admin right 27 on the sheet's chat.
            remove = sheet.chat != null && (chat.creator || ChatObject.hasAdminRight(27, sheet.chat));
        } else if (obj instanceof TLRPC.User) {
            TLRPC.User user = (TLRPC.User) obj;
            id = user.id;
            isBot = UserObject.isBot(user);
            // For users, it is a bot that can be edited, or the same admin right on the sheet's
            // chat.
            remove = sheet.chat != null && ((user.bot && user.bot_can_edit) || ChatObject.hasAdminRight(27, sheet.chat));
        } else {
            // Items holding anything other than a chat or user get no menu.
            return false;
        }

        if (remove) {
            PopupOptions popup = PopupOptions.create(sheet.containerView, null, view);
            // The removal runnable receives the signed id, the bot and channel flags, and action
            // code 3.
            popup.add(R.drawable.msg_cancel, LocaleController.getString(R.string.CommunityMenuRemoveFromCommunity, null), new CommunityActionRunnable(sheet, isBot, isChannel, id, 3), true);
            popup.setViewBackground(sheet.listPage.listView.getClipBackground(view, true));
            popup.show();
            // True reports that a menu was shown; false lets the caller treat the press as
            // unhandled.
            return true;
        }
        return false;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // systemInsets includes the keyboard, while barInsets covers the system bars only.
        sheet.systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
        sheet.barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // The top inset adds the 56dp action bar: a 24px status bar at density 1 gives 80px.
        sheet.dataLoader.setInsets(sheet.systemInsets.top + AndroidUtilities.dp(56), sheet.systemInsets.bottom, false);
        sheet.headerContainer.invalidate();
        // Consumed so the insets are not passed on to child views.
        return WindowInsetsCompat.CONSUMED;
    }
}
