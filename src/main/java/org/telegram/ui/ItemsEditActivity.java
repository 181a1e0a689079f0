/*
 * Lets the user reorder the entries of one configurable menu or icon row, and show or hide them;
 * the page is chosen by the key given to the constructor. On create, loadItems reads the stored
 * order and visibility from MenuOrderStore. For the three pages that keep an overflow split it
 * inserts a "--more--" placeholder, and it then works out where each list row sits. The adapter
 * draws those rows, TouchHelperCallback swaps them while dragging, and taps toggle visibility
 * through handleItemClick. Both kinds of edit change only the in-memory items list and the changed
 * flag. saveItems writes them back when the fragment is destroyed, and the reset menu action
 * restores the store's defaults and reloads.
 */
package org.telegram.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.ilmili.telegraph.R;

import java.util.ArrayList;

import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.MenuOrderStore;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.Cells.ShadowCell;
import org.telegram.ui.Cells.TextInfoCell;
import org.telegram.ui.Cells.TextDetailCell;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.LayoutHelper;

/**
 * Row positions are kept in int fields rather than worked out on each call. loadItems recomputes
 * them. The adapter, handleItemClick and swapElements all turn an adapter position into an index
 * in items by subtracting itemsStartRow, so these fields must be in step with items whenever the
 * list is drawn or touched.
 */
public class ItemsEditActivity extends BaseFragment {
    /**
     * Chooses which page is edited. Every method that branches by page compares it against fixed
     * strings. A key that matches none of them gets no action bar title, and each of its rows is
     * titled "-" with icon 0.
     */
    private String pageKey;
    /**
     * Whether the help row is shown above the list. It starts false and is flipped only by menu
     * item 1, which recomputes the row positions without reloading items.
     */
    private boolean showInfo;
    /**
     * Dirty flag. A visibility toggle sets it, and so does a swap between two different positions.
     * saveItems clears it before writing, so a second save with no new edit in between writes
     * nothing.
     */
    private boolean changed;

    /**
     * Adapter positions, rebuilt by loadItems; a row that is absent holds -1. itemsEndRow is
     * exclusive and always equals endSeparatorRow when there are items. With no help row and three
     * items: start separator 0, items 1 to 3, itemsEndRow 4, end separator 4, rowCount 5.
     */
    private int rowCount;
    private int itemsInfoRow;
    private int startSeparatorRow;
    private int itemsStartRow;
    private int itemsEndRow;
    private int endSeparatorRow;

    /**
     * Both stay null until createView runs. The first loadItems, called from onFragmentCreate,
     * reaches its notify step before then, which is why loadItems checks adapter for null before
     * using it.
     */
    private ItemsAdapter adapter;
    private RecyclerListView listView;

    /**
     * The editable list in display order, placeholder included. Its order is the order that gets
     * saved, and for the three pages with an overflow split, the placeholder's index in it is the
     * split that gets stored.
     */
    private ArrayList<ItemEntry> items = new ArrayList<>();

    /**
     * The key must not be null. createView and loadItems switch on it, and in Java a switch on a
     * null String throws NullPointerException.
     */
    public ItemsEditActivity(String key) {
        pageKey = key;
    }

    /**
     * Mutable row model. key is the stored item name or the placeholder key. loadItems resolves
     * title and icon once when it builds the entry. handleItemClick flips enabled in place, and
     * saveItems writes it back as the item's visibility.
     */
    private class ItemEntry {
        public String key;
        public String title;
        public boolean enabled;
        public int icon;

        /**
         * Fields are assigned as given, with no checks; the key is later compared with equals, so
         * a null key would only fail to match.
         */
        public ItemEntry(String k, String t, boolean e, int i) {
            key = k;
            title = t;
            enabled = e;
            icon = i;
        }
    }

    /**
     * Toggles the visibility of a tapped item row. The adapter reports every holder as enabled, so
     * taps on the help row or on either separator also arrive here; the range check drops them.
     * The placeholder and a fixed set of keys per page are never toggled. Example with no help
     * row: position 2, with itemsStartRow 1, toggles items.get(1).
     */
    private void handleItemClick(View view, int position) {
        if (!view.isEnabled()) {
            return;
        }
        // itemsEndRow is exclusive, so the end separator fails this test. When the list is empty
        // both bounds are -1, and every position is at least -1, so the call returns here.
        if (position < itemsStartRow || position >= itemsEndRow) {
            return;
        }
        // The same subtraction the adapter uses to bind the row, so the entry toggled is the one
        // drawn at this position.
        ItemEntry info = items.get(position - itemsStartRow);
        // The placeholder only marks a split, so it keeps the enabled value loadItems gave it when
        // it was created.
        if ("--more--".equals(info.key)) {
            return;
        }
        // The keys listed for each page below keep their current visibility, and a tap on them
        // does nothing. chat_page_icons_2, shared_media_items, both direct operation pages and
        // main_page_icons are not listed, so every item on them can be toggled.
        if ("dialog_options".equals(pageKey)) {
            if ("mute".equals(info.key) || "delete".equals(info.key) || "read".equals(info.key)) {
                return;
            }
        } else if ("chat_page_icons_1".equals(pageKey)) {
            if ("search".equals(info.key) || "delete".equals(info.key)) {
                return;
            }
        } else if ("message_options".equals(pageKey)) {
            // message_options locks eight keys, checked in four pairs that have the same effect.
            if ("copy".equals(info.key) || "copy_link".equals(info.key)) {
                return;
            }
            if ("poll_unvote".equals(info.key) || "poll_stop".equals(info.key)) {
                return;
            }
            if ("edit".equals(info.key) || "reschedule".equals(info.key)) {
                return;
            }
            if ("report".equals(info.key) || "delete".equals(info.key)) {
                return;
            }
        } else if ("message_multi_options".equals(pageKey)) {
            if ("edit".equals(info.key) || "copy".equals(info.key) || "delete".equals(info.key)) {
                return;
            }
        } else if ("folder_options".equals(pageKey)) {
            if ("reorder".equals(info.key) || "delete".equals(info.key) || "hide".equals(info.key)) {
                return;
            }
        }
        // Rebinding every row redraws the new alpha. The change lives only in memory until
        // saveItems runs on destroy.
        info.enabled = !info.enabled;
        adapter.notifyDataSetChanged();
        changed = true;
    }

    /**
     * Restores the page's defaults in the store, and for the three pages that keep one, resets the
     * in-memory overflow index to its default setting. It then reloads the list from the store, so
     * unsaved edits made on this screen are dropped.
     */
    private void resetToDefaults() {
        MenuOrderStore.getInstance().resetDefaults(pageKey);

        if ("main_page_icons".equals(pageKey)) {
            // The static field must be set before loadItems at the end of this method, because
            // loadItems reads it to place the placeholder. Here it is taken from the default
            // through getIntDefault and is not written back with putInt2.
            TelegraphSettings.mainPageIconsMore = TelegraphSettings.getIntDefault("main_page_icons_more");
            NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.pageItemsChanged);
        } else if ("dialog_options".equals(pageKey)) {
            TelegraphSettings.dialogOperationsMore = TelegraphSettings.getIntDefault("dialog_operations_more");
            NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.pageItemsChanged);
        } else if ("message_multi_options".equals(pageKey)) {
            // message_multi_options resets its field but posts no pageItemsChanged, unlike the two
            // branches above.
            TelegraphSettings.messageMultiOperationsMore = TelegraphSettings.getIntDefault("message_multi_operations_more");
        }

        // Reloads with notify, so the visible list shows the defaults. The changed flag is left as
        // it was, so on destroy the reloaded defaults are written again only if an edit had set it
        // before the reset.
        loadItems(true, true);
    }

    /**
     * Writes the edited order and visibility back to the store. It is called only from
     * onFragmentDestroy, so nothing is written while the screen stays open.
     */
    private void saveItems() {
        if (!changed) {
            return;
        }
        // The flag is cleared before the write, so a repeated call with no edit in between returns
        // at once.
        changed = false;

        ArrayList<MenuOrderStore.OrderedItem> filteredItems = new ArrayList<>();
        // The placeholder's index i in items is stored as the overflow split, and the placeholder
        // itself is left out of the saved list. Example: [a, b, --more--, c] saves the order [a,
        // b, c] with index 2, and loadItems later puts the placeholder back at index 2, giving the
        // same list.
        for (int i = 0, len = items.size(); i < len; i++) {
            ItemEntry item = items.get(i);
            if ("--more--".equals(item.key)) {
                // Only the three pages below ever hold a placeholder, since loadItems inserts it
                // only when one of their fields gives an index. The index goes both into the
                // static field, read by the next load, and through putInt2.
                if ("main_page_icons".equals(pageKey)) {
                    TelegraphSettings.mainPageIconsMore = i;
                    TelegraphSettings.putInt2("main_page_icons_more", i);
                } else if ("dialog_options".equals(pageKey)) {
                    TelegraphSettings.dialogOperationsMore = i;
                    TelegraphSettings.putInt2("dialog_operations_more", i);
                } else if ("message_multi_options".equals(pageKey)) {
                    TelegraphSettings.messageMultiOperationsMore = i;
                    TelegraphSettings.putInt2("message_multi_operations_more", i);
                }
            } else {
                // The enabled flag becomes the stored visibility, and entries keep the order they
                // have in items.
                filteredItems.add(new MenuOrderStore.OrderedItem(item.key, item.enabled));
            }
        }

        // The saved list has the same order as items, minus the placeholder, so its size is
        // items.size() minus one on the pages that have a split.
        MenuOrderStore.getInstance().saveOrder(filteredItems, pageKey);

        // Only these two pages get a pageItemsChanged notification after saving; the other pages
        // post none here.
        if ("main_page_icons".equals(pageKey) || "dialog_options".equals(pageKey)) {
            NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.pageItemsChanged);
        }
    }

    /**
     * update reloads items from the store and rebuilds every entry. When it is false, items is
     * kept and only the row positions are recomputed, which is what the info toggle needs. notify
     * asks the adapter to rebind every row, but only once the adapter exists.
     */
    private void loadItems(boolean update, boolean notify) {
        if (update) {
            // Entries are rebuilt from scratch, so any toggle or swap not yet saved is lost on a
            // reload.
            items.clear();
            // The placeholder is inserted into the list returned here before entries are built, so
            // it takes part in the title mapping like any stored item.
            ArrayList<MenuOrderStore.OrderedItem> currentItems = MenuOrderStore.getInstance().loadItems(pageKey);
            // Stays -1 for every page that has no overflow field, which skips the insertion below.
            int moreIndex = -1;
            if ("main_page_icons".equals(pageKey)) {
                moreIndex = TelegraphSettings.mainPageIconsMore;
            } else if ("dialog_options".equals(pageKey)) {
                moreIndex = TelegraphSettings.dialogOperationsMore;
            } else if ("message_multi_options".equals(pageKey)) {
                moreIndex = TelegraphSettings.messageMultiOperationsMore;
            }
            // the "--more--" entry marks where the overflow part of the list begins
            if (moreIndex >= 0) {
                // An index at or past the end appends the placeholder. Example with three stored
                // items: index 2 gives [a, b, --more--, c], while index 3 or 5 gives [a, b, c,
                // --more--].
                if (moreIndex < currentItems.size()) {
                    currentItems.add(moreIndex, new MenuOrderStore.OrderedItem("--more--", true));
                } else {
                    currentItems.add(new MenuOrderStore.OrderedItem("--more--", true));
                }
            }
            // Each stored item becomes one row in the same order. Only the title and icon depend
            // on the page and key; the key and the visibility are copied as they are.
            for (MenuOrderStore.OrderedItem item : currentItems) {
                // A key with no case below keeps "-" and icon 0, so it still gets a row. item.name
                // must not be null, since it is switched on.
                String title = "-";
                int icon = 0;
                switch (pageKey) {
                    // This page, dialog_options and message_multi_options are the only ones with a
                    // placeholder case. These are the pages whose overflow index makes loadItems
                    // insert one. The placeholder row is then titled More with the overflow icon.
                    case "main_page_icons":
                        switch (item.name) {
                            case "download_manager":
                                title = LocaleController.getString("DownloadManager", R.string.DownloadManager);
                                icon = R.drawable.menu_download_manager;
                                break;
                            case "files":
                                title = LocaleController.getString("FileManager", R.string.FileManager);
                                icon = R.drawable.menu_file_manager;
                                break;
                            case "timeline":
                                title = LocaleController.getString("TimeLine", R.string.TimeLine);
                                icon = R.drawable.menu_timeline;
                                break;
                            case "favorites":
                                title = LocaleController.getString("FavoriteMessages", R.string.FavoriteMessages);
                                icon = R.drawable.menu_favorite_messages;
                                break;
                            case "lock":
                                title = LocaleController.getString("LockApp", R.string.LockApp);
                                icon = R.drawable.lock_close;
                                break;
                            case "proxy":
                                title = LocaleController.getString("Proxy", R.string.Proxy);
                                icon = R.drawable.proxy_on;
                                break;
                            case "categories":
                                title = LocaleController.getString("DialogCategoriesSelect", R.string.DialogCategoriesSelect);
                                icon = R.drawable.menu_categories;
                                break;
                            case "search":
                                title = LocaleController.getString("Search", R.string.Search);
                                icon = R.drawable.ic_ab_search;
                                break;
                            case "my_profile":
                                title = LocaleController.getString("MyProfileButton", R.string.MyProfileButton);
                                icon = R.drawable.msg_cloud;
                                break;
                            case "--more--":
                                title = LocaleController.getString("MoreButton", R.string.MoreButton);
                                icon = R.drawable.ic_ab_other;
                                break;
                            case "archive":
                                title = LocaleController.getString("ArchivedChats", R.string.ArchivedChats);
                                icon = R.drawable.msg_archive;
                                break;
                            default:
                                break;
                        }
                        break;
                    // mute, read and delete on this page are listed in handleItemClick, so they
                    // appear here but their visibility cannot be changed.
                    case "dialog_options":
                        switch (item.name) {
                            case "archive":
                                title = LocaleController.getString("Archive", R.string.Archive);
                                icon = R.drawable.msg_archive;
                                break;
                            case "mute":
                                title = LocaleController.getString("ChatsMute", R.string.ChatsMute);
                                icon = R.drawable.msg_mute;
                                break;
                            case "read":
                                title = LocaleController.getString("MarkAsRead", R.string.MarkAsRead);
                                icon = R.drawable.msg_markread;
                                break;
                            case "delete":
                                title = LocaleController.getString("Delete", R.string.Delete);
                                icon = R.drawable.msg_delete;
                                break;
                            case "hide":
                                title = LocaleController.getString("HideDialog", R.string.HideDialog);
                                icon = R.drawable.msg_hide;
                                break;
                            case "pin":
                                title = LocaleController.getString("PinToTop", R.string.PinToTop);
                                icon = R.drawable.msg_pin;
                                break;
                            case "clear":
                                title = LocaleController.getString("ClearHistory", R.string.ClearHistory);
                                icon = R.drawable.msg_clear;
                                break;
                            case "block":
                                title = LocaleController.getString("BlockUser", R.string.BlockUser);
                                icon = R.drawable.msg_block;
                                break;
                            case "favorite":
                                title = LocaleController.getString("AddFavDialog", R.string.AddFavDialog);
                                icon = R.drawable.msg_fave;
                                break;
                            case "preview":
                                title = LocaleController.getString("ChatPreview", R.string.ChatPreview);
                                icon = R.drawable.msg_chat_preview;
                                break;
                            case "settings":
                                title = LocaleController.getString("ChatSpecialSettings", R.string.ChatSpecialSettings);
                                icon = R.drawable.msg_settings;
                                break;
                            case "add_to_home":
                                title = LocaleController.getString("AddShortcut", R.string.AddShortcut);
                                icon = R.drawable.msg_home;
                                break;
                            case "copy_link":
                                title = LocaleController.getString("CopyLink", R.string.CopyLink);
                                icon = R.drawable.msg_link;
                                break;
                            case "add_to_group":
                                title = LocaleController.getString("AddToGroupChannel", R.string.AddToGroupChannel);
                                icon = R.drawable.msg_addcontact;
                                break;
                            case "add_to_category":
                                title = LocaleController.getString("DialogCategoriesAdd", R.string.DialogCategoriesAdd);
                                icon = R.drawable.msg_category_add;
                                break;
                            case "remove_from_category":
                                title = LocaleController.getString("DialogCategoriesRemove", R.string.DialogCategoriesRemove);
                                icon = R.drawable.msg_category_remove;
                                break;
                            case "add_to_folder":
                                title = LocaleController.getString("FilterAddTo", R.string.FilterAddTo);
                                icon = R.drawable.msg_addfolder;
                                break;
                            case "remove_from_folder":
                                title = LocaleController.getString("FilterRemoveFrom", R.string.FilterRemoveFrom);
                                icon = R.drawable.msg_removefolder;
                                break;
                            case "--more--":
                                title = LocaleController.getString("MoreButton", R.string.MoreButton);
                                icon = R.drawable.ic_ab_other;
                                break;
                            default:
                                break;
                        }
                        break;
                    // This page has no placeholder case and no overflow field. handleItemClick
                    // keeps reorder, delete and hide from being toggled.
                    case "folder_options":
                        switch (item.name) {
                            case "delete":
                                title = LocaleController.getString("FilterDeleteItem", R.string.FilterDeleteItem);
                                icon = R.drawable.msg_delete;
                                break;
                            case "edit":
                                title = LocaleController.getString("FilterEdit", R.string.FilterEdit);
                                icon = R.drawable.msg_edit;
                                break;
                            case "reorder":
                                title = LocaleController.getString("FilterReorder", R.string.FilterReorder);
                                icon = R.drawable.tabs_reorder;
                                break;
                            case "mute_all":
                                title = LocaleController.getString("TabsMuteAll", R.string.TabsMuteAll);
                                icon = R.drawable.msg_mute;
                                break;
                            case "unmute_all":
                                title = LocaleController.getString("TabsUnMuteAll", R.string.TabsUnMuteAll);
                                icon = R.drawable.msg_unmute;
                                break;
                            case "read_all":
                                title = LocaleController.getString("TabsReadAll", R.string.TabsReadAll);
                                icon = R.drawable.msg_markread;
                                break;
                            case "hide":
                                title = LocaleController.getString("FilterHideItem", R.string.FilterHideItem);
                                icon = R.drawable.msg_hide;
                                break;
                            case "sort_messages":
                                title = LocaleController.getString("TabsSortUnread", R.string.TabsSortUnread);
                                icon = R.drawable.dialog_type_unread;
                                break;
                            case "edit_folders":
                                title = LocaleController.getString("FilterEditAll", R.string.FilterEditAll);
                                icon = R.drawable.menu_folder;
                                break;
                            default:
                                break;
                        }
                        break;
                    // handleItemClick locks search and delete on this page; the rest can be shown
                    // or hidden.
                    case "chat_page_icons_1":
                        switch (item.name) {
                            case "change_colors":
                                title = LocaleController.getString("ChangeColors", R.string.ChangeColors);
                                icon = R.drawable.msg_colors;
                                break;
                            case "share_contact":
                                title = LocaleController.getString("ShareMyContactInfo", R.string.ShareMyContactInfo);
                                icon = R.drawable.msg_addcontact;
                                break;
                            case "report":
                                title = LocaleController.getString("ReportChat", R.string.ReportChat);
                                icon = R.drawable.msg_report;
                                break;
                            case "search":
                                title = LocaleController.getString("Search", R.string.Search);
                                icon = R.drawable.msg_search;
                                break;
                            case "call":
                                title = LocaleController.getString("Call", R.string.Call);
                                icon = R.drawable.msg_callback;
                                break;
                            case "videocall":
                                title = LocaleController.getString("VideoCall", R.string.VideoCall);
                                icon = R.drawable.msg_videocall;
                                break;
                            case "mute":
                                title = LocaleController.getString("ChatsMute", R.string.ChatsMute);
                                icon = R.drawable.msg_mute;
                                break;
                            case "clear":
                                title = LocaleController.getString("ClearHistory", R.string.ClearHistory);
                                icon = R.drawable.msg_clear;
                                break;
                            case "delete":
                                title = LocaleController.getString("DeleteChatUser", R.string.DeleteChatUser);
                                icon = R.drawable.msg_delete;
                                break;
                            case "leave":
                                title = LocaleController.getString("LeaveGroup", R.string.LeaveGroup);
                                icon = R.drawable.chats_leave_back;
                                break;
                            case "add_to_home":
                                title = LocaleController.getString("AddShortcut", R.string.AddShortcut);
                                icon = R.drawable.msg_home;
                                break;
                            case "reset_pinned":
                                title = LocaleController.getString("ResetPinnedMessage", R.string.ResetPinnedMessage);
                                icon = R.drawable.chats_pin;
                                break;
                            case "discuss":
                                title = LocaleController.getString("Discussion", R.string.Discussion);
                                icon = R.drawable.menu_groups;
                                break;
                            case "add_member":
                                title = LocaleController.getString("AddMember", R.string.AddMember);
                                icon = R.drawable.msg_addcontact;
                                break;
                            case "enc_timer":
                                title = LocaleController.getString("SetTimer", R.string.SetTimer);
                                icon = R.drawable.msg_timer;
                                break;
                            case "bot_settings":
                                title = LocaleController.getString("BotSettings", R.string.BotSettings);
                                icon = R.drawable.menu_settings;
                                break;
                            case "bot_help":
                                title = LocaleController.getString("BotHelp", R.string.BotHelp);
                                icon = R.drawable.menu_help;
                                break;
                            default:
                                break;
                        }
                        break;
                    // No key on this page is locked in handleItemClick, and no overflow index is
                    // read for it, so every row can be toggled.
                    case "chat_page_icons_2":
                        switch (item.name) {
                            case "show_mode":
                                title = LocaleController.getString("ShowGroupActions", R.string.ShowGroupActions);
                                icon = R.drawable.msg_actions_only;
                                break;
                            case "instant_delete":
                                title = LocaleController.getString("InstantDelete", R.string.InstantDelete);
                                icon = R.drawable.msg_delete;
                                break;
                            case "clear_my_messages":
                                title = LocaleController.getString("DeleteMyMessages", R.string.DeleteMyMessages);
                                icon = R.drawable.msg_clear;
                                break;
                            case "clear_messages_history":
                                title = LocaleController.getString("ClearMessagesHistory", R.string.ClearMessagesHistory);
                                icon = R.drawable.msg_clear;
                                break;
                            case "chat_settings":
                                title = LocaleController.getString("ChatSpecialSettings", R.string.ChatSpecialSettings);
                                icon = R.drawable.msg_settings;
                                break;
                            case "beautifier":
                                title = LocaleController.getString("MessageBeautifier", R.string.MessageBeautifier);
                                icon = R.drawable.msg_beautifier;
                                break;
                            case "show_bookmark":
                                title = LocaleController.getString("ShowBookmarkMessage", R.string.ShowBookmarkMessage);
                                icon = R.drawable.msg_bookmark;
                                break;
                            case "jump_first":
                                title = LocaleController.getString("JumpFirstMessage", R.string.JumpFirstMessage);
                                icon = R.drawable.msg_jump_first;
                                break;
                            case "jump_message":
                                title = LocaleController.getString("JumpMessage", R.string.JumpMessage);
                                icon = R.drawable.msg_jump;
                                break;
                            case "proxy":
                                title = LocaleController.getString("ProxySettings", R.string.ProxySettings);
                                icon = R.drawable.proxy_on;
                                break;
                            case "change_voice":
                                title = LocaleController.getString("VoiceChanger", R.string.VoiceChanger);
                                icon = R.drawable.voice_changer;
                                break;
                            case "favorite_messages":
                                title = LocaleController.getString("ShowFavoriteMessages", R.string.ShowFavoriteMessages);
                                icon = R.drawable.msg_favorite_messages;
                                break;
                            default:
                                break;
                        }
                        break;
                    // The page with the most cases. copy, copy_link, poll_unvote, poll_stop, edit,
                    // reschedule, report and delete cannot be toggled here. Several keys share an
                    // icon but keep separate titles.
                    case "message_options":
                        switch (item.name) {
                            case "delete":
                                title = LocaleController.getString("Delete", R.string.Delete);
                                icon = R.drawable.msg_delete;
                                break;
                            case "download_manager":
                                title = LocaleController.getString("DownloadManagerAdd", R.string.DownloadManagerAdd);
                                icon = R.drawable.msg_download_manager;
                                break;
                            case "save_to_gallery":
                                title = LocaleController.getString("SaveToGallery", R.string.SaveToGallery);
                                icon = R.drawable.msg_gallery;
                                break;
                            case "save_to_cloud":
                                title = LocaleController.getString("SaveToMyProfile", R.string.SaveToMyProfile);
                                icon = R.drawable.msg_cloud;
                                break;
                            case "save_to_gif":
                                title = LocaleController.getString("SaveToGIFs", R.string.SaveToGIFs);
                                icon = R.drawable.msg_gif;
                                break;
                            case "save_to_music":
                                title = LocaleController.getString("SaveToMusic", R.string.SaveToMusic);
                                icon = R.drawable.msg_download;
                                break;
                            case "save_to_download":
                                title = LocaleController.getString("SaveToDownloads", R.string.SaveToDownloads);
                                icon = R.drawable.msg_download;
                                break;
                            case "copy":
                                title = LocaleController.getString("Copy", R.string.Copy);
                                icon = R.drawable.msg_copy;
                                break;
                            case "copy_piece":
                                title = LocaleController.getString("CopyPieceOfText", R.string.CopyPieceOfText);
                                icon = R.drawable.msg_copy_piece;
                                break;
                            case "copy_file_name":
                                title = LocaleController.getString("CopyFileName", R.string.CopyFileName);
                                icon = R.drawable.msg_copy;
                                break;
                            case "copy_link":
                                title = LocaleController.getString("CopyLink", R.string.CopyLink);
                                icon = R.drawable.msg_link;
                                break;
                            case "translate":
                                title = LocaleController.getString("TranslatorTranslate", R.string.TranslatorTranslate);
                                icon = R.drawable.msg_translate;
                                break;
                            case "pin":
                                title = LocaleController.getString("PinMessage", R.string.PinMessage);
                                icon = R.drawable.msg_pin;
                                break;
                            case "set_background":
                                title = LocaleController.getString("ThemeApplyBackground", R.string.ThemeApplyBackground);
                                icon = R.drawable.msg_theme;
                                break;
                            case "apply_theme":
                                title = LocaleController.getString("ApplyThemeFile", R.string.ApplyThemeFile);
                                icon = R.drawable.msg_theme;
                                break;
                            case "apply_localization":
                                title = LocaleController.getString("ApplyLocalizationFile", R.string.ApplyLocalizationFile);
                                icon = R.drawable.msg_language;
                                break;
                            case "apply_font":
                                title = LocaleController.getString("ApplyFontFile", R.string.ApplyFontFile);
                                icon = R.drawable.msg_font;
                                break;
                            case "apply_proxies":
                                title = LocaleController.getString("ApplyProxyFile", R.string.ApplyProxyFile);
                                icon = R.drawable.proxy_on;
                                break;
                            case "reply":
                                title = LocaleController.getString("Reply", R.string.Reply);
                                icon = R.drawable.msg_reply;
                                break;
                            case "forward":
                                title = LocaleController.getString("Forward", R.string.Forward);
                                icon = R.drawable.msg_forward;
                                break;
                            case "special_forward":
                                title = LocaleController.getString("SpecialForward", R.string.SpecialForward);
                                icon = R.drawable.msg_special_forward;
                                break;
                            case "quote_forward":
                                title = LocaleController.getString("ForwardQuote", R.string.ForwardQuote);
                                icon = R.drawable.msg_quote_forward;
                                break;
                            case "share":
                                title = LocaleController.getString("ShareFile", R.string.ShareFile);
                                icon = R.drawable.msg_shareout;
                                break;
                            case "reschedule":
                                title = LocaleController.getString("MessageScheduleEditTime", R.string.MessageScheduleEditTime);
                                icon = R.drawable.msg_schedule;
                                break;
                            case "edit":
                                title = LocaleController.getString("EditMessage", R.string.EditMessage);
                                icon = R.drawable.msg_edit;
                                break;
                            case "report":
                                title = LocaleController.getString("ReportChat", R.string.ReportChat);
                                icon = R.drawable.msg_report;
                                break;
                            case "poll_unvote":
                                title = LocaleController.getString("Unvote", R.string.Unvote);
                                icon = R.drawable.msg_unvote;
                                break;
                            case "poll_stop":
                                title = LocaleController.getString("StopPoll", R.string.StopPoll);
                                icon = R.drawable.msg_pollstop;
                                break;
                            case "delete_media":
                                title = LocaleController.getString("DeleteMedia", R.string.DeleteMedia);
                                icon = R.drawable.msg_delete;
                                break;
                            case "fav_sticker":
                                title = LocaleController.getString("AddToFavoriteStickers", R.string.AddToFavoriteStickers);
                                icon = R.drawable.msg_fave;
                                break;
                            case "addcontact":
                                title = LocaleController.getString("AddContactTitle", R.string.AddContactTitle);
                                icon = R.drawable.msg_addcontact;
                                break;
                            case "add_to_stickers":
                                title = LocaleController.getString("AddToStickers", R.string.AddToStickers);
                                icon = R.drawable.msg_sticker;
                                break;
                            case "thread":
                                title = LocaleController.getString("ViewThread", R.string.ViewThread);
                                icon = R.drawable.msg_viewreplies;
                                break;
                            case "user_messages":
                                title = LocaleController.getString("ShowUserMessages", R.string.ShowUserMessages);
                                icon = R.drawable.msg_chat;
                                break;
                            case "stats":
                                title = LocaleController.getString("ViewStats", R.string.ViewStats);
                                icon = R.drawable.msg_stats;
                                break;
                            case "message_details":
                                title = LocaleController.getString("MessageDetails", R.string.MessageDetails);
                                icon = R.drawable.profile_info;
                                break;
                            case "call":
                                title = LocaleController.getString("Call", R.string.Call);
                                icon = R.drawable.msg_callback;
                                break;
                            case "bookmark_message":
                                title = LocaleController.getString("BookmarkMessage", R.string.BookmarkMessage);
                                icon = R.drawable.msg_bookmark;
                                break;
                            default:
                                break;
                        }
                        break;
                    // Has a placeholder case to match the overflow index this page keeps. edit,
                    // copy and delete cannot be toggled.
                    case "message_multi_options":
                        switch (item.name) {
                            case "edit":
                                title = LocaleController.getString("EditMessage", R.string.EditMessage);
                                icon = R.drawable.msg_edit;
                                break;
                            case "copy":
                                title = LocaleController.getString("Copy", R.string.Copy);
                                icon = R.drawable.msg_copy;
                                break;
                            case "delete":
                                title = LocaleController.getString("Delete", R.string.Delete);
                                icon = R.drawable.msg_delete;
                                break;
                            case "forward":
                                title = LocaleController.getString("Forward", R.string.Forward);
                                icon = R.drawable.msg_forward;
                                break;
                            case "special_forward":
                                title = LocaleController.getString("SpecialForward", R.string.SpecialForward);
                                icon = R.drawable.msg_special_forward;
                                break;
                            case "forward_menu":
                                title = LocaleController.getString("ForwardMenu", R.string.ForwardMenu);
                                icon = R.drawable.msg_forward;
                                break;
                            case "quote_forward":
                                title = LocaleController.getString("ForwardQuote", R.string.ForwardQuote);
                                icon = R.drawable.msg_quote_forward;
                                break;
                            case "add_to_download":
                                title = LocaleController.getString("DownloadManagerAdd", R.string.DownloadManagerAdd);
                                icon = R.drawable.msg_download_manager;
                                break;
                            case "save":
                                title = LocaleController.getString("SaveToDownloads", R.string.SaveToDownloads);
                                icon = R.drawable.msg_download;
                                break;
                            case "save_to_cloud":
                                title = LocaleController.getString("SaveToMyProfile", R.string.SaveToMyProfile);
                                icon = R.drawable.msg_cloud;
                                break;
                            case "favorite":
                                title = LocaleController.getString("AddToFavorites", R.string.AddToFavorites);
                                icon = R.drawable.msg_fave;
                                break;
                            case "translate":
                                title = LocaleController.getString("TranslatorTranslate", R.string.TranslatorTranslate);
                                icon = R.drawable.msg_translate;
                                break;
                            case "copy_link":
                                title = LocaleController.getString("CopyLink", R.string.CopyLink);
                                icon = R.drawable.msg_link;
                                break;
                            case "--more--":
                                title = LocaleController.getString("MoreButton", R.string.MoreButton);
                                icon = R.drawable.ic_ab_other;
                                break;
                            default:
                                break;
                        }
                        break;
                    // No key here is locked in handleItemClick, and there is no placeholder or
                    // overflow index.
                    case "shared_media_items":
                        switch (item.name) {
                            case "media":
                                title = LocaleController.getString("SharedMediaTabFull2", R.string.SharedMediaTabFull2);
                                icon = R.drawable.profile_media;
                                break;
                            case "videos":
                                title = LocaleController.getString("SharedVideosTab2", R.string.SharedVideosTab2);
                                icon = R.drawable.profile_videos;
                                break;
                            case "photos":
                                title = LocaleController.getString("SharedPhotosTab2", R.string.SharedPhotosTab2);
                                icon = R.drawable.profile_photos;
                                break;
                            case "files":
                                title = LocaleController.getString("SharedFilesTab2", R.string.SharedFilesTab2);
                                icon = R.drawable.profile_file;
                                break;
                            case "round":
                                title = LocaleController.getString("SharedRoundVideosTab2", R.string.SharedRoundVideosTab2);
                                icon = R.drawable.profile_round_videos;
                                break;
                            case "voices":
                                title = LocaleController.getString("SharedVoiceTab2", R.string.SharedVoiceTab2);
                                icon = R.drawable.profile_voice;
                                break;
                            case "audios":
                                title = LocaleController.getString("SharedMusicTab2", R.string.SharedMusicTab2);
                                icon = R.drawable.profile_audio;
                                break;
                            case "links":
                                title = LocaleController.getString("SharedLinksTab2", R.string.SharedLinksTab2);
                                icon = R.drawable.profile_link;
                                break;
                            case "gifs":
                                title = LocaleController.getString("SharedGIFsTab2", R.string.SharedGIFsTab2);
                                icon = R.drawable.profile_gifs;
                                break;
                            default:
                                break;
                        }
                        break;
                    // This page and the next map the same four keys to the same titles and icons.
                    // The next page adds only edit.
                    case "direct_operation_icons":
                        switch (item.name) {
                            case "favorite":
                                title = LocaleController.getString("MessageMoreFavorite", R.string.MessageMoreFavorite);
                                icon = R.drawable.favorite_button;
                                break;
                            case "whole_message":
                                title = LocaleController.getString("WholeMessageButton", R.string.WholeMessageButton);
                                icon = R.drawable.message_more_button;
                                break;
                            case "save_message":
                                title = LocaleController.getString("MessageMoreSave", R.string.MessageMoreSave);
                                icon = R.drawable.cloud_button;
                                break;
                            case "share":
                                title = LocaleController.getString("MessageMoreShare", R.string.MessageMoreShare);
                                icon = R.drawable.share_arrow;
                                break;
                            default:
                                break;
                        }
                        break;
                    // Adds edit to the four keys above. A stored key that only the other page
                    // knows would get the "-" title here.
                    case "direct_operation_icons_out":
                        switch (item.name) {
                            case "favorite":
                                title = LocaleController.getString("MessageMoreFavorite", R.string.MessageMoreFavorite);
                                icon = R.drawable.favorite_button;
                                break;
                            case "whole_message":
                                title = LocaleController.getString("WholeMessageButton", R.string.WholeMessageButton);
                                icon = R.drawable.message_more_button;
                                break;
                            case "save_message":
                                title = LocaleController.getString("MessageMoreSave", R.string.MessageMoreSave);
                                icon = R.drawable.cloud_button;
                                break;
                            case "share":
                                title = LocaleController.getString("MessageMoreShare", R.string.MessageMoreShare);
                                icon = R.drawable.share_arrow;
                                break;
                            case "edit":
                                title = LocaleController.getString("MessageMoreEdit", R.string.MessageMoreEdit);
                                icon = R.drawable.edit_button;
                                break;
                            default:
                                break;
                        }
                        break;
                    // An unknown page key skips every inner switch, so each row keeps the "-"
                    // title and icon 0 while keeping its stored key and visibility.
                    default:
                        break;
                }
                // The stored visibility becomes the row's enabled flag. The placeholder was
                // created visible and cannot be toggled, so it is always drawn at full alpha.
                items.add(new ItemEntry(item.name, title, item.visible, icon));
            }
        }

        // The row layout is recomputed on every call, whether or not items was reloaded. With the
        // help row and three items: info 0, start separator 1, items 2 to 4, itemsEndRow and end
        // separator 5, rowCount 6.
        rowCount = 0;
        if (showInfo) {
            itemsInfoRow = rowCount++;
        } else {
            itemsInfoRow = -1;
        }
        startSeparatorRow = rowCount++;
        // With no items, only the start separator and the optional help row remain, and all item
        // indexes are -1. Positions are never negative, so none of them matches in getItemViewType
        // or passes the click range check.
        if (!items.isEmpty()) {
            itemsStartRow = rowCount;
            rowCount += items.size();
            itemsEndRow = rowCount;
            endSeparatorRow = rowCount++;
        } else {
            itemsStartRow = -1;
            itemsEndRow = -1;
            endSeparatorRow = -1;
        }

        // onFragmentCreate runs before createView, while adapter is still null, so this check
        // keeps the first load from calling it.
        if (adapter != null && notify) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the action bar title for the page; an unknown page leaves it unset. It then builds the
     * list with the adapter, a drag helper and a click listener. Menu id 1 toggles the help row
     * and id 0 asks before resetting.
     */
    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(false);
        switch (pageKey) {
            case "main_page_icons":
                actionBar.setTitle(LocaleController.getString("MainPageIcons", R.string.MainPageIcons));
                break;
            case "dialog_options":
                actionBar.setTitle(LocaleController.getString("DialogOperationItems", R.string.DialogOperationItems));
                break;
            case "folder_options":
                actionBar.setTitle(LocaleController.getString("FolderOperationItems", R.string.FolderOperationItems));
                break;
            case "chat_page_icons_1":
                actionBar.setTitle(LocaleController.getString("ChatPageIcons", R.string.ChatPageIcons));
                break;
            case "chat_page_icons_2":
                actionBar.setTitle(LocaleController.getString("ChatPageTelegraphIcons", R.string.ChatPageTelegraphIcons));
                break;
            case "message_options":
                actionBar.setTitle(LocaleController.getString("MessageOperationItems", R.string.MessageOperationItems));
                break;
            case "message_multi_options":
                actionBar.setTitle(LocaleController.getString("MessageMultiOperationItems", R.string.MessageMultiOperationItems));
                break;
            case "shared_media_items":
                actionBar.setTitle(LocaleController.getString("SharedMediaItems", R.string.SharedMediaItems));
                break;
            case "direct_operation_icons":
                actionBar.setTitle(LocaleController.getString("MessageDirectOperations", R.string.MessageDirectOperations));
                break;
            case "direct_operation_icons_out":
                actionBar.setTitle(LocaleController.getString("MessageDirectOperationsOut", R.string.MessageDirectOperationsOut));
                break;
            default:
                break;
        }
        // id -1 finishes the fragment, which leads to onFragmentDestroy and from there to
        // saveItems.
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuListener() {
            private void onResetConfirmed(DialogInterface dialogInterface, int i) {
                resetToDefaults();
            }
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                } else if (id == 0) {
                    // The reset runs only on OK. Cancel just dismisses the dialog, leaving the
                    // list, the flag and the store as they were.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
                    builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
                    builder.setMessage(LocaleController.getString("ResetTelegraphSectionAlert", R.string.ResetTelegraphSectionAlert));
                    builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), (dialog, which) -> onResetConfirmed(dialog, which));
                    builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), (dialog, which) -> dialog.dismiss());
                    showDialog(builder.create());
                } else if (id == 1) {
                    // When shown, the help row is always position 0. loadItems with update false
                    // moves every other row by one without reloading items, and a single insert or
                    // remove at 0 animates that shift instead of a full rebind.
                    if (showInfo) {
                        showInfo = false;
                        loadItems(false, false);
                        adapter.notifyItemRemoved(0);
                    } else {
                        showInfo = true;
                        loadItems(false, false);
                        adapter.notifyItemInserted(0);
                        // Scrolls to the top so the new help row comes into view.
                        listView.smoothScrollToPosition(0);
                    }
                }
            }
        });
        // These ids must match the branches in onItemClick above: 1 toggles the info row and 0
        // opens the reset dialog.
        ActionBarMenu menu = actionBar.createMenu();
        menu.addItem(1, R.drawable.profile_info, LocaleController.getString("Info", R.string.Info));
        menu.addItem(0, R.drawable.ic_reset, LocaleController.getString("ResetTelegraphSection", R.string.ResetTelegraphSection));

        // fragmentView is the root that BaseFragment keeps and getThemeDescriptions colors; the
        // list fills it.
        fragmentView = new FrameLayout(context);
        fragmentView.setBackgroundColor(Theme.getColor("windowBackgroundGray"));
        FrameLayout frameLayout = (FrameLayout) fragmentView;

        listView = new RecyclerListView(context);
        listView.setFocusable(true);
        listView.setGlowColor(Theme.getColor("actionBarDefault"));
        // A vertical list, which matches the up and down drag flags set in TouchHelperCallback.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        // setDelayAnimations(false) of the patched animator is not in androidx's DefaultItemAnimator,
        // which runs removes, moves and adds in turn.
        frameLayout.addView(listView, LayoutHelper.createFrame(-1, -1.0f));

        // The adapter is created after the first loadItems, so its first getItemCount already sees
        // the row layout set in onFragmentCreate.
        adapter = new ItemsAdapter(context);
        listView.setAdapter(adapter);

        // TouchHelperCallback decides which rows can be picked up and makes the swaps through the
        // adapter.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new TouchHelperCallback());
        itemTouchHelper.attachToRecyclerView(listView);

        // The listener gets adapter positions, including those of the separators and help row,
        // which handleItemClick filters out.
        listView.setOnItemClickListener((view, position) -> handleItemClick(view, position));

        return fragmentView;
    }

    /**
     * Pairs the list, the root view and the action bar, plus fields of the three cell classes,
     * with theme color keys. Each row type is listed, so separators, help text and item cells all
     * appear.
     */
    @Override
    public ArrayList<ThemeDescription> getThemeDescriptions() {
        ArrayList<ThemeDescription> themeDescriptions = new ArrayList<>();

        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_CELLBACKGROUNDCOLOR, new Class[]{TextDetailCell.class}, null, null, null, "windowBackgroundWhite"));
        themeDescriptions.add(new ThemeDescription(fragmentView, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, "windowBackgroundGray"));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, "actionBarDefault"));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_LISTGLOWCOLOR, null, null, null, null, "actionBarDefault"));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_ITEMSCOLOR, null, null, null, null, "actionBarDefaultIcon"));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_TITLECOLOR, null, null, null, null, "actionBarDefaultTitle"));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_SELECTORCOLOR, null, null, null, null, "actionBarDefaultSelector"));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_SELECTOR, null, null, null, null, "listSelectorSDK21"));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{View.class}, Theme.dividerPaint, null, null, "divider"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextDetailCell.class}, new String[]{"textView"}, null, null, null, "windowBackgroundWhiteBlackText"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextDetailCell.class}, new String[]{"valueTextView"}, null, null, null, "windowBackgroundWhiteValueText"));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_BACKGROUNDFILTER, new Class[]{ShadowCell.class}, null, null, null, "windowBackgroundGrayShadow"));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_BACKGROUNDFILTER, new Class[]{TextInfoCell.class}, null, null, null, "windowBackgroundGrayShadow"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextInfoCell.class}, new String[]{"textView"}, null, null, null, "windowBackgroundWhiteGrayText4"));

        return themeDescriptions;
    }

    /**
     * Loads items and the row layout before any view exists. The adapter is null here, so the
     * notify flag has no effect on this call.
     */
    @Override
    public boolean onFragmentCreate() {
        loadItems(true, true);
        return super.onFragmentCreate();
    }

    /**
     * Saving happens here, after the base teardown. An edit is kept only when the fragment is
     * destroyed, and saveItems skips the write when nothing changed.
     */
    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        saveItems();
    }

    /**
     * Drags item rows vertically with a long press. Each step of a drag over a neighbouring row
     * swaps the two rows in items through swapElements.
     */
    public class TouchHelperCallback extends ItemTouchHelper.Callback {

        public static final float ALPHA_FULL = 1.0f;

        @Override
        public boolean isLongPressDragEnabled() {
            // A long press on any row the movement flags allow starts a drag, while a plain tap
            // still goes to handleItemClick.
            return true;
        }

        /**
         * Only item rows, view type 3, can be picked up. The drag flags value 3 is
         * ItemTouchHelper's UP (1) plus DOWN (2). The swipe flags are 0, so onSwiped is never
         * reached with a real swipe.
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (viewHolder.getItemViewType() != 3) {
                return makeMovementFlags(0, 0);
            }
            return makeMovementFlags(3, 0);
        }

        /**
         * Refuses a move onto a separator or the help row, whose view types differ, so a dragged
         * row stays between itemsStartRow and itemsEndRow. Returning true tells ItemTouchHelper
         * the move happened, after swapElements has already updated items and notified the
         * adapter.
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            if (source.getItemViewType() != target.getItemViewType()) {
                return false;
            }
            adapter.swapElements(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        /**
         * On pickup the row is marked pressed, and the list's pending click runnables are
         * cancelled before the base class records the selection. The idle state passes straight
         * through.
         */
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                listView.cancelClickRunnables(false);
                viewHolder.itemView.setPressed(true);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        /**
         * Called when the drag, including its settle animation, ends. The pressed state set on
         * pickup is cleared after the base class resets the view.
         */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setPressed(false);
        }

        /**
         * Only delegates, so the row is drawn with the default offset of the drag.
         */
        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * Turns the row fields into three view types: 1 for a shadow separator, 2 for the help text
     * and 3 for an item row. Item rows read their data from items through itemsStartRow.
     */
    private class ItemsAdapter extends RecyclerListView.SelectionAdapter {

        private Context context;

        public ItemsAdapter(Context ctx) {
            context = ctx;
        }

        /**
         * Every row reports enabled, so taps on separators and the help row reach handleItemClick,
         * which ignores them by position.
         */
        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            return true;
        }

        /**
         * rowCount comes from the last loadItems, so the count changes only after a reload or an
         * info toggle.
         */
        @Override
        public int getItemCount() {
            return rowCount;
        }

        @Override
        public int getItemViewType(int i) {
            // Separators are tested first, then the help row; every other position counts as an
            // item row. This is correct only while positions stay below rowCount and the row
            // fields match items.
            if (i == startSeparatorRow || i == endSeparatorRow) {
                return 1;
            } else if (i == itemsInfoRow) {
                return 2;
            } else {
                return 3;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = null;
            // getItemViewType returns only 1, 2 or 3, so view is set before the layout params are
            // applied. Every row spans the full list width.
            switch (viewType) {
                case 1:
                    view = new ShadowCell(context);
                    break;
                case 2:
                    view = new TextInfoCell(context);
                    view.setBackgroundDrawable(Theme.getThemedDrawable(getParentActivity(), R.drawable.greydivider_bottom, "windowBackgroundGrayShadow"));
                    break;
                case 3:
                    view = new TextDetailCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Separators, type 1, have nothing to bind.
            switch (holder.getItemViewType()) {
                case 2:
                    TextInfoCell infoCell = (TextInfoCell) holder.itemView;
                    // There is only one type 2 row, so this check passes whenever a help cell is
                    // bound.
                    if (position == itemsInfoRow) {
                        infoCell.setText(LocaleController.getString("ItemsEditHelp", R.string.ItemsEditHelp));
                    }
                    break;
                case 3:
                    // The index comes from the position; with itemsStartRow 2, position 4 shows
                    // items.get(2). Hidden items are drawn at 0.4 alpha and visible ones at 1.0,
                    // and a new value shows after the next rebind.
                    ItemEntry info = items.get(position - itemsStartRow);
                    ((TextDetailCell) holder.itemView).setTextAndIcon(info.title, info.icon, true);
                    if (info.enabled) {
                        ((TextDetailCell) holder.itemView).setContentAlpha(1.0f);
                    } else {
                        ((TextDetailCell) holder.itemView).setContentAlpha(0.4f);
                    }
                    break;
            }
        }

        /**
         * Called by onMove with adapter positions. A move of a row onto itself leaves changed as
         * it was. The positions are turned into indexes in items, the two entries are swapped, and
         * the adapter gets a move; for neighbouring rows a move and a swap give the same order.
         * Example: itemsStartRow 1, from 3 to 2, swaps items 2 and 1 and notifies a move from 3 to
         * 2.
         */
        public void swapElements(int fromIndex, int toIndex) {
            if (fromIndex != toIndex) {
                changed = true;
            }
            fromIndex -= itemsStartRow;
            toIndex -= itemsStartRow;
            ItemEntry map = items.get(fromIndex);
            items.set(fromIndex, items.get(toIndex));
            items.set(toIndex, map);
            notifyItemMoved(fromIndex + itemsStartRow, toIndex + itemsStartRow);
        }
    }
}
