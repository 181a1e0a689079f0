/*
 * Builds a settings screen with two sections, one for the timeline and one for hashtags, each
 * holding a chat-list toggle, a direction chooser, a third chooser and an add-to-home row.
 * onFragmentCreate assigns consecutive row positions, and createView wires a RecyclerListView to
 * TimeLineSettingsAdapter and to click and long-click listeners. The static handlers compare the
 * tapped position against those positions. Taps flip booleans or open bottom-sheet choosers over
 * static fields of TelegraphSettings, while long taps copy a row's link or offer a reset that
 * removes the stored preference and restores the default. Row positions must be set in
 * onFragmentCreate before any handler or getter runs, since every one of them reads these
 * positions.
 */
package org.telegram.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import org.telegram.messenger.AlertDialogFactory;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.DialogHelper;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.ActionBar.ActionBarPopupWindow;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.BulletinFactory;

public class TelegraphSettingsTimeLineActivity extends org.telegram.ui.ActionBar.BaseFragment {
    /**
     * Public so resetSettingRow can rebind a single row; it stays null until createView runs.
     */
    public org.telegram.ui.TimeLineSettingsAdapter adapter;
    private org.telegram.ui.Components.RecyclerListView listView;
    @Keep
    private androidx.recyclerview.widget.LinearLayoutManager layoutManager;
    /**
     * Each field holds a list position, fixed once in onFragmentCreate. The handlers match a
     * position by equality against these fields, so every field must hold a distinct value.
     */
    private int hashtagsPlusSectionRow2;
    private int hashtagsPlusAddToHomeRow;
    private int hashtagsPlusSortTypeRow;
    private int hashtagsPlusDirectionRow;
    private int hashtagsPlusAddToChatListRow;
    private int hashtagsPlusSectionRow;
    private int timelineDefaultTypeRow;
    private int timelineAddToHomeRow;
    private int timelineDirectionRow;
    private int timelineAddToChatListRow;
    private int timelineSectionRow2;
    private int timelineSectionRow;
    /**
     * Total number of rows; it starts at 0 and onFragmentCreate advances it by 12.
     */
    public int rowCount = 0;

    public TelegraphSettingsTimeLineActivity() {
        super(null);
    }

    /**
     * Static accessors let code outside this class read the private row positions. Each returns
     * the value set in onFragmentCreate, or 0 before that method has run.
     */
    public static int getTimelineDefaultTypeRow(TelegraphSettingsTimeLineActivity activity) {
        return activity.timelineDefaultTypeRow;
    }

    public static int getHashtagsPlusDirectionRow(TelegraphSettingsTimeLineActivity activity) {
        return activity.hashtagsPlusDirectionRow;
    }

    public static int getHashtagsPlusSortTypeRow(TelegraphSettingsTimeLineActivity activity) {
        return activity.hashtagsPlusSortTypeRow;
    }

    // Option 0 copies the row's link, any other option resets the row's setting to its default.
    public static void resetSettingRow(TelegraphSettingsTimeLineActivity activity, int linkId, int position, int option) {
        String formatString;
        if (option == 0) {
            DialogHelper.getInstance();
            // The link for linkId goes to the clipboard, and a bulletin built from the LinkCopied
            // string confirms the copy. The early return skips the redraw because no setting
            // changed.
            AndroidUtilities.addToClipboard(DialogHelper.getLink(linkId));
            formatString = LinkTextBuilder.build(R.string.LinkCopied, linkId, null, " ", new StringBuilder());
            BulletinFactory.of(activity).createCopyBulletin(formatString, activity.resourceProvider).show();
            return;
        }
        // Each reset removes the stored key and sets the in-memory field to false or 0. For the
        // choosers, 0 is the first entry of their sheet; for example, timelineDirection 0
        // highlights Bottom in handleClick.
        if (position == activity.timelineAddToChatListRow) {
            TelegraphSettings.removePreference("timeline_add_to_chats");
            TelegraphSettings.timelineAddToChats = false;
            // The two toggle rows also reload dialogs and post SETTINGS_UPDATED, the same side
            // effects handleClick has when it flips them.
            activity.getMessagesController().refreshDialogs(null);
            activity.getNotificationCenter().postNotificationName(NotificationCenter.SETTINGS_UPDATED);
        } else if (position == activity.timelineDirectionRow) {
            TelegraphSettings.removePreference("timeline_direction");
            TelegraphSettings.timelineDirection = 0;
        } else if (position == activity.timelineDefaultTypeRow) {
            TelegraphSettings.removePreference("timeline_default_type");
            TelegraphSettings.timelineDefaultType = 0;
        } else if (position == activity.hashtagsPlusAddToChatListRow) {
            TelegraphSettings.removePreference("hashtags_add_to_chats");
            TelegraphSettings.hashtagsAddToChats = false;
            activity.getMessagesController().refreshDialogs(null);
            activity.getNotificationCenter().postNotificationName(NotificationCenter.SETTINGS_UPDATED);
        } else if (position == activity.hashtagsPlusDirectionRow) {
            TelegraphSettings.removePreference("hashtags_direction");
            TelegraphSettings.hashtagsDirection = 0;
        } else if (position == activity.hashtagsPlusSortTypeRow) {
            TelegraphSettings.removePreference("hashtags_sort_type");
            TelegraphSettings.hashtagsSortType = 0;
        }
        // Runs for every nonzero option, including a position that no branch matched, where it
        // only rebinds the row.
        activity.adapter.notifyItemChanged(position);
    }

    public static boolean handleLongClick(TelegraphSettingsTimeLineActivity activity, View view, int i) {
        int linkId;
        boolean showMenu;
        // Disabled rows return false, so the long press is not consumed.
        if (!view.isEnabled()) {
            return false;
        }
        // Each actionable row maps to its own link id. The six setting rows also get a menu with a
        // reset option. The two add-to-home rows have nothing to reset, so their link is copied at
        // once.
        if (i == activity.timelineAddToChatListRow) {
            linkId = 2301;
            showMenu = true;
        } else if (i == activity.timelineDirectionRow) {
            linkId = 2302;
            showMenu = true;
        } else if (i == activity.timelineDefaultTypeRow) {
            linkId = 2303;
            showMenu = true;
        } else if (i == activity.timelineAddToHomeRow) {
            linkId = 2304;
            showMenu = false;
        } else if (i == activity.hashtagsPlusAddToChatListRow) {
            linkId = 2305;
            showMenu = true;
        } else if (i == activity.hashtagsPlusDirectionRow) {
            linkId = 2306;
            showMenu = true;
        } else if (i == activity.hashtagsPlusSortTypeRow) {
            linkId = 2307;
            showMenu = true;
        } else if (i == activity.hashtagsPlusAddToHomeRow) {
            linkId = 2308;
            showMenu = false;
        } else {
            // Section rows end up here; linkId 0 fails the linkId > 0 test below, so the method
            // returns false.
            linkId = 0;
            showMenu = false;
        }
        if (showMenu) {
            BottomSheet dialog = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
            // CopyLink sits at index 0 and Reset at index 1, the same split that resetSettingRow
            // makes on its option argument.
            String[] items = {LocaleController.getString(R.string.CopyLink, null), LocaleController.getString(R.string.Reset, null)};
            int[] icons = {R.drawable.msg_link, R.drawable.ic_reset};
            // The tapped position i travels with linkId so that a later reset knows which row to
            // clear.
            ChatLinkMenuListener listener = new ChatLinkMenuListener(linkId, i, 17, activity);
            ActionBarPopupWindow.setItems(dialog, items);
            ActionBarPopupWindow.setItemIcons(dialog, icons);
            ActionBarPopupWindow.setItemListener(dialog, listener);
            activity.showDialog(dialog);
            // Index 1 is the Reset entry, so it gets the red text keys.
            dialog.setItemColorKey(1, Theme.key_text_RedBold, Theme.key_text_RedRegular);
            return true;
        } else if (linkId > 0) {
            DialogHelper.getInstance();
            AndroidUtilities.addToClipboard(DialogHelper.getLink(linkId));
            String formatString = LinkTextBuilder.build(R.string.LinkCopied, linkId, null, " ", new StringBuilder());
            BulletinFactory.of(activity).createCopyBulletin(formatString, activity.resourceProvider).show();
            return true;
        }
        return false;
    }

    public static void handleClick(TelegraphSettingsTimeLineActivity activity, View view, int i) {
        if (!view.isEnabled()) {
            return;
        }
        // checked stays false except on the two toggle rows, where it becomes the new value. The
        // value is pushed into the cell at the end of the method.
        boolean checked = false;
        if (i == activity.timelineAddToChatListRow) {
            // The method flips the in-memory flag, stores it under the same key that
            // resetSettingRow removes, then reloads dialogs and notifies observers.
            checked = !TelegraphSettings.timelineAddToChats;
            TelegraphSettings.timelineAddToChats = checked;
            TelegraphSettings.putBoolean2("timeline_add_to_chats", checked);
            activity.getMessagesController().refreshDialogs(null);
            activity.getNotificationCenter().postNotificationName(NotificationCenter.SETTINGS_UPDATED);
        } else if (i == activity.timelineDirectionRow) {
            BottomSheet dialog = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
            AlertDialogFactory.setHeader(null, R.string.TimeLineMessageDirection, dialog, dialog, false);
            CharSequence[] items = {LocaleController.getString(R.string.TimeLineMessageDirectionBottom, null),
                    LocaleController.getString(R.string.TimeLineMessageDirectionTop, null)};
            // The stored value doubles as the highlighted index, where 0 selects Bottom and 1
            // selects Top. The value therefore has to stay within the bounds of the items array.
            int checkedItem = TelegraphSettings.timelineDirection;
            // Each of the four choosers passes its own number, 0 to 3, to OptionClickListener, and
            // that number is the only thing in these calls that tells the sheets apart.
            OptionClickListener listener = new OptionClickListener(activity, 0);
            ActionBarPopupWindow.setItems(dialog, items);
            ActionBarPopupWindow.setSelectedIndex(dialog, checkedItem);
            ActionBarPopupWindow.setItemListener(dialog, listener);
            ActionBarPopupWindow.setAutoDismiss(dialog, false);
            activity.showDialog(dialog);
        } else if (i == activity.timelineDefaultTypeRow) {
            BottomSheet dialog2 = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
            AlertDialogFactory.setHeader(null, R.string.TimeLineDefaultType, dialog2, dialog2, false);
            // Three entries, so timelineDefaultType is used as index 0, 1 or 2.
            CharSequence[] items2 = {LocaleController.getString(R.string.TimeLineOwnerAll, null),
                    LocaleController.getString(R.string.TimeLineOwnerMe, null),
                    LocaleController.getString(R.string.TimeLineOwnerOther, null)};
            int checkedItem2 = TelegraphSettings.timelineDefaultType;
            OptionClickListener listener2 = new OptionClickListener(activity, 1);
            ActionBarPopupWindow.setItems(dialog2, items2);
            ActionBarPopupWindow.setSelectedIndex(dialog2, checkedItem2);
            ActionBarPopupWindow.setItemListener(dialog2, listener2);
            ActionBarPopupWindow.setAutoDismiss(dialog2, false);
            activity.showDialog(dialog2);
        } else if (i == activity.timelineAddToHomeRow) {
            // The argument separates the two sections: 0 for this timeline row and 1 for the
            // hashtags row below.
            AndroidUtilities.openAddToHome(0);
        } else if (i == activity.hashtagsPlusAddToChatListRow) {
            // Same toggle sequence as the timeline row, but under the hashtags key and field.
            checked = !TelegraphSettings.hashtagsAddToChats;
            TelegraphSettings.hashtagsAddToChats = checked;
            TelegraphSettings.putBoolean2("hashtags_add_to_chats", checked);
            activity.getMessagesController().refreshDialogs(null);
            activity.getNotificationCenter().postNotificationName(NotificationCenter.SETTINGS_UPDATED);
        } else if (i == activity.hashtagsPlusDirectionRow) {
            BottomSheet dialog3 = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
            AlertDialogFactory.setHeader(null, R.string.TimeLineMessageDirection, dialog3, dialog3, false);
            CharSequence[] items3 = {LocaleController.getString(R.string.TimeLineMessageDirectionBottom, null),
                    LocaleController.getString(R.string.TimeLineMessageDirectionTop, null)};
            // Reuses the Bottom and Top items, so hashtagsDirection follows the same 0 and 1
            // mapping as timelineDirection.
            int checkedItem3 = TelegraphSettings.hashtagsDirection;
            OptionClickListener listener3 = new OptionClickListener(activity, 2);
            ActionBarPopupWindow.setItems(dialog3, items3);
            ActionBarPopupWindow.setSelectedIndex(dialog3, checkedItem3);
            ActionBarPopupWindow.setItemListener(dialog3, listener3);
            ActionBarPopupWindow.setAutoDismiss(dialog3, false);
            activity.showDialog(dialog3);
        } else if (i == activity.hashtagsPlusSortTypeRow) {
            BottomSheet dialog4 = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
            AlertDialogFactory.setHeader(null, R.string.HashtagsPlusSortType, dialog4, dialog4, false);
            CharSequence[] items4 = {LocaleController.getString(R.string.HashtagsPlusSortTypeManual, null),
                    LocaleController.getString(R.string.HashtagsPlusSortTypeName, null)};
            // Two entries, Manual at 0 and Name at 1. A reset to 0 therefore lands on Manual.
            int checkedItem4 = TelegraphSettings.hashtagsSortType;
            OptionClickListener listener4 = new OptionClickListener(activity, 3);
            ActionBarPopupWindow.setItems(dialog4, items4);
            ActionBarPopupWindow.setSelectedIndex(dialog4, checkedItem4);
            ActionBarPopupWindow.setItemListener(dialog4, listener4);
            ActionBarPopupWindow.setAutoDismiss(dialog4, false);
            activity.showDialog(dialog4);
        } else if (i == activity.hashtagsPlusAddToHomeRow) {
            AndroidUtilities.openAddToHome(1);
        }
        // Only check cells are updated, so the switch shows the new state at once instead of
        // waiting for a rebind. The chooser and add-to-home rows leave checked at false.
        if (view instanceof org.telegram.ui.Cells.TextCheckCell) {
            ((org.telegram.ui.Cells.TextCheckCell) view).setChecked(checked);
        }
    }

    public static int getTimelineAddToChatListRow(TelegraphSettingsTimeLineActivity activity) {
        return activity.timelineAddToChatListRow;
    }

    public static int getHashtagsPlusAddToChatListRow(TelegraphSettingsTimeLineActivity activity) {
        return activity.hashtagsPlusAddToChatListRow;
    }

    public static int getTimelineSectionRow2(TelegraphSettingsTimeLineActivity activity) {
        return activity.timelineSectionRow2;
    }

    public static int getHashtagsPlusSectionRow2(TelegraphSettingsTimeLineActivity activity) {
        return activity.hashtagsPlusSectionRow2;
    }

    public static int getTimelineSectionRow(TelegraphSettingsTimeLineActivity activity) {
        return activity.timelineSectionRow;
    }

    public static int getHashtagsPlusSectionRow(TelegraphSettingsTimeLineActivity activity) {
        return activity.hashtagsPlusSectionRow;
    }

    public static int getTimelineAddToHomeRow(TelegraphSettingsTimeLineActivity activity) {
        return activity.timelineAddToHomeRow;
    }

    public static int getHashtagsPlusAddToHomeRow(TelegraphSettingsTimeLineActivity activity) {
        return activity.hashtagsPlusAddToHomeRow;
    }

    public static int getTimelineDirectionRow(TelegraphSettingsTimeLineActivity activity) {
        return activity.timelineDirectionRow;
    }

    @Override
    public final View createView(Context context) {
        // The screen uses the simple action bar: the back icon, title, subtitle and a single reset
        // menu item are set before the list exists.
        setHasOwnBackground(true);
        this.simpleActionBar.setBackButtonImage(R.drawable.ic_ab_back);
        this.simpleActionBar.setTitle(LocaleController.getString(R.string.TelegraphSettings, null));
        this.simpleActionBar.setSubtitle(LocaleController.getString(R.string.TimeLineSection, null));
        this.simpleActionBar.setActionBarMenuOnItemClick(new SectionResetMenuListener(this, 14));
        // The reset item is created with id 0 and a 48 dp width.
        this.simpleActionBar.createMenu().addItemWithWidth(0, R.drawable.ic_reset, AndroidUtilities.dp(48.0f), LocaleController.getString(R.string.ResetTelegraphSection, null));
        this.fragmentView = new android.widget.FrameLayout(context);
        this.listView = new org.telegram.ui.Components.RecyclerListView(context);
        // The list draws grouped section backgrounds and hides its scrollbar.
        this.listView.setSections();
        this.listView.setSectionsDrawBackground(true);
        this.listView.setVerticalScrollBarEnabled(false);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the items in normal
        // order. The manager is also stored in a field.
        this.listView.setLayoutManager(this.layoutManager = new androidx.recyclerview.widget.LinearLayoutManager(context, 1, false));
        ((android.widget.FrameLayout) this.fragmentView).addView(this.listView, org.telegram.ui.Components.LayoutHelper.createFrame(-1, -1, 51));
        // The adapter is created after the list is attached and saved in the field that
        // resetSettingRow and onBecomeFullyVisible use.
        this.listView.setAdapter(this.adapter = new org.telegram.ui.TimeLineSettingsAdapter(this, context));
        // Tap and long-tap events are routed through listener objects that receive this fragment.
        this.listView.setOnItemClickListener(new ItemClickListener(this, 6));
        this.listView.setOnItemLongClickListener(new ItemLongClickListener(this, 10));
        return this.fragmentView;
    }

    @Override
    public final org.telegram.ui.Components.RecyclerListView getListViewForSimpleGlass() {
        // Returns null until createView has built the list.
        return this.listView;
    }

    @Override
    public final boolean isSupportEdgeToEdge() {
        return true;
    }

    @Override
    public final boolean useSimpleActionBar() {
        return true;
    }

    @Override
    public final java.util.ArrayList getThemeDescriptions() {
        // Registers theme colors: the background of all three cell types, then the text colors of
        // named cell fields, and both switch track colors for TextCheckCell.
        java.util.ArrayList arrayList = new java.util.ArrayList();
        arrayList.add(new org.telegram.ui.ActionBar.SettingsThemeDescription(this.listView, 16, new Class[]{org.telegram.ui.Cells.HeaderCell.class, org.telegram.ui.Cells.TextSettingsCell.class, org.telegram.ui.Cells.TextCheckCell.class}, null, null, null, Theme.key_windowBackgroundWhite));
        arrayList.add(new org.telegram.ui.ActionBar.SettingsThemeDescription(this.listView, 0, new Class[]{org.telegram.ui.Cells.HeaderCell.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundWhiteBlueHeader));
        arrayList.add(new org.telegram.ui.ActionBar.SettingsThemeDescription(this.listView, 0, new Class[]{org.telegram.ui.Cells.TextSettingsCell.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundWhiteBlackText));
        arrayList.add(new org.telegram.ui.ActionBar.SettingsThemeDescription(this.listView, 0, new Class[]{org.telegram.ui.Cells.TextSettingsCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.key_windowBackgroundWhiteValueText));
        arrayList.add(new org.telegram.ui.ActionBar.SettingsThemeDescription(this.listView, 0, new Class[]{org.telegram.ui.Cells.TextCheckCell.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundWhiteBlackText));
        arrayList.add(new org.telegram.ui.ActionBar.SettingsThemeDescription(this.listView, 0, new Class[]{org.telegram.ui.Cells.TextCheckCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.key_windowBackgroundWhiteGrayText2));
        arrayList.add(new org.telegram.ui.ActionBar.SettingsThemeDescription(this.listView, 0, new Class[]{org.telegram.ui.Cells.TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_switchTrack));
        arrayList.add(new org.telegram.ui.ActionBar.SettingsThemeDescription(this.listView, 0, new Class[]{org.telegram.ui.Cells.TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_switchTrackChecked));
        return arrayList;
    }

    @Override
    public final void onBecomeFullyVisible() {
        super.onBecomeFullyVisible();
        // adapter is null until createView runs, so the guard is needed. A full rebind shows any
        // values changed while another screen covered this one.
        org.telegram.ui.TimeLineSettingsAdapter listAdapter = this.adapter;
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean onFragmentCreate() {
        // Positions are offsets from rowCount. Starting from 0, the timeline section takes rows 0
        // to 5, the hashtags section takes rows 6 to 11, and rowCount ends at 12.
        int i = this.rowCount;
        this.timelineSectionRow = i;
        this.timelineAddToChatListRow = i + 1;
        this.timelineDirectionRow = i + 2;
        this.timelineDefaultTypeRow = i + 3;
        this.timelineAddToHomeRow = i + 4;
        this.timelineSectionRow2 = i + 5;
        this.hashtagsPlusSectionRow = i + 6;
        this.hashtagsPlusAddToChatListRow = i + 7;
        this.hashtagsPlusDirectionRow = i + 8;
        this.hashtagsPlusSortTypeRow = i + 9;
        this.hashtagsPlusAddToHomeRow = i + 10;
        this.hashtagsPlusSectionRow2 = i + 11;
        this.rowCount = i + 12;
        // Row fields are set before the base class's creation logic runs, so they are ready before
        // createView builds the list.
        return super.onFragmentCreate();
    }
}
