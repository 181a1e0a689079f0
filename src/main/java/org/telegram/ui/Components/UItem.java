/*
 * Holds one list row as a set of public fields that its factory or the adapter reads. The static
 * builders fill the few fields each kind of row uses and leave the rest at their defaults. Rows
 * made by ofFactory carry their factory, and the adapter uses that factory's view type in place of
 * viewType.
 */
package org.telegram.ui.Components;

import android.view.View;

/**
 * One row of a list built by UItemAdapter: its view type, and the values the row's factory
 * binds.
 */
public class UItem {

    /**
     * Built-in row types; factory view types start at 10000, so they never equal these.
     */
    public static final int VIEW_TYPE_SPACE = 1;
    public static final int VIEW_TYPE_TEXT = 2;

    public int viewType;
    public int id;
    public Object object;
    public Object extra;
    public CharSequence text;
    public CharSequence subtext;
    public int iconResId;
    public int intValue;
    public long dialogId;
    public View.OnClickListener clickCallback;
    // The factory of a factory's row, which makes and binds its view whatever view type it sets.
    public UItem$UItemFactory<?> factory;

    public UItem(int viewType) {
        this.viewType = viewType;
    }

    public static UItem ofFactory(Class<? extends UItem$UItemFactory<?>> factoryClass) {
        UItem$UItemFactory<?> factory = UItem$UItemFactory.get(factoryClass);
        // get() must return a registered factory here, since its viewType is read at once.
        UItem item = new UItem(factory.viewType);
        item.factory = factory;
        return item;
    }

    public static UItem asSpace(int id, int height) {
        UItem item = new UItem(VIEW_TYPE_SPACE);
        item.id = id;
        // The height in pixels; the adapter sets it as the row's layout height when binding a
        // space row.
        item.intValue = height;
        return item;
    }

    /** A user's or chat's row: its name; object is the user or chat. */
    public static UItem asChat(org.telegram.tgnet.TLObject userOrChat) {
        UItem item = new UItem(VIEW_TYPE_TEXT);
        item.object = userOrChat;
        if (userOrChat instanceof org.telegram.tgnet.TLRPC.User) {
            // Users keep a positive dialog id and chats a negative one, so chat id 42 gives -42.
            // Any other object leaves text null and dialogId 0.
            item.dialogId = ((org.telegram.tgnet.TLRPC.User) userOrChat).id;
            item.text = org.telegram.messenger.UserObject.getUserName((org.telegram.tgnet.TLRPC.User) userOrChat);
        } else if (userOrChat instanceof org.telegram.tgnet.TLRPC.Chat) {
            item.dialogId = -((org.telegram.tgnet.TLRPC.Chat) userOrChat).id;
            item.text = ((org.telegram.tgnet.TLRPC.Chat) userOrChat).title;
        }
        return item;
    }

    /** A row holding other rows (a horizontal strip); object is the list of them. */
    public static UItem asItems(int id, java.util.ArrayList<UItem> items) {
        UItem item = new UItem(VIEW_TYPE_SPACE);
        item.id = id;
        item.object = items;
        return item;
    }

    /** A section's header: its title. */
    public static UItem asHeader(int id, CharSequence text) {
        return asText(id, text);
    }

    public static UItem asText(int id, CharSequence text) {
        UItem item = new UItem(VIEW_TYPE_TEXT);
        item.id = id;
        item.text = text;
        return item;
    }
}
