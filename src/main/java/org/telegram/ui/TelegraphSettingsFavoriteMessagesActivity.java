/*
 * Shows a settings screen for favorite messages with three editable rows: an unread-first switch,
 * a sort type picker and a button setting chosen among five chat type labels. onFragmentCreate
 * numbers the seven rows in a fixed order. The click and choice handlers compare positions against
 * those indices, and static getters expose them. A tap changes the tapped setting or opens a
 * chooser for it, and a long press offers Copy link or Reset, which applyChoice carries out.
 * Settings live in static TelegraphSettings fields and are stored by preference key, with
 * settingsChanged posted for the switch and the sort type.
 */
package org.telegram.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import org.telegram.messenger.AlertDialogFactory;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.ActionBarPopupWindow;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.SettingsThemeDescription;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Cells.TextValueCell;
import org.telegram.ui.Components.BulletinFactory;
import org.telegram.ui.Components.RecyclerListView;

/**
 * The fragment passes no arguments to its base. Its static methods take the instance as an
 * explicit parameter, so they can read its private row indices.
 */
public class TelegraphSettingsFavoriteMessagesActivity extends BaseFragment {
    /**
     * Row indices, assigned once in onFragmentCreate. A position matches at most one of them
     * because each takes a distinct value of nextRow.
     */
    private int unreadFirstRow;
    private int sortTypeRow;
    private int sortTypeInfoRow;
    private int favoriteMessagesButtonRow;
    private int favoriteMessagesButtonInfoRow;
    private int favoriteMessagesSectionRow;
    private int favoriteMessagesSectionRow2;
    /**
     * Kept in a field so onBecomeFullyVisible and applyChoice can refresh rows; it is null until
     * createView runs.
     */
    public FavoriteMessagesAdapter adapter;
    private RecyclerListView listView;
    @Keep
    private LinearLayoutManager layoutManager;

    /**
     * Counter used by onFragmentCreate; after it runs it equals the number of rows, 7.
     */
    public int nextRow = 0;

    public TelegraphSettingsFavoriteMessagesActivity() {
        super(null);
    }

    /**
     * Builds an action bar with a back button, title, subtitle and reset item, then a full-size
     * list inside a frame layout that becomes fragmentView. Taps and long presses on the list go
     * to listener objects that hold this fragment.
     */
    @Override
    public final View createView(Context context) {
        setHasOwnBackground(true);
        simpleActionBar.setBackButtonImage(R.drawable.ic_ab_back);
        simpleActionBar.setTitle(LocaleController.getString(R.string.TelegraphSettings, null));
        simpleActionBar.setSubtitle(LocaleController.getString(R.string.FavoriteMessagesSection, null));
        simpleActionBar.setActionBarMenuOnItemClick(new SectionResetMenuListener(this, 5));

        // Menu item 0 is the reset-section action. It is handled by the SectionResetMenuListener set
        // above.
        simpleActionBar.createMenu().addItem(0, R.drawable.ic_reset, AndroidUtilities.dp(48), LocaleController.getString(R.string.ResetTelegraphSection, null));

        FrameLayout frameLayout = new FrameLayout(context);
        fragmentView = frameLayout;
        listView = new RecyclerListView(context);
        listView.setSections();
        listView.setSectionsDrawBackground(true);
        listView.setVerticalScrollBarEnabled(false);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        frameLayout.addView(listView, org.telegram.ui.Components.LayoutHelper.createFrame(-1, -1, Gravity.TOP | Gravity.LEFT));
        // The new adapter is stored in the field as it is attached, so later refresh calls reach
        // the same adapter the list uses.
        listView.setAdapter(adapter = new FavoriteMessagesAdapter(this, context));

        listView.setOnItemClickListener(new ItemClickListener(this, 28));

        listView.setOnItemLongClickListener(new FavoriteMessagesChoiceListener(this));
        return fragmentView;
    }

    /**
     * Returns null if called before createView has created the list.
     */
    @Override
    public final RecyclerListView getListViewForSimpleGlass() {
        return listView;
    }

    @Override
    public final boolean useSimpleActionBar() {
        return true;
    }

    @Override
    public final boolean isSupportEdgeToEdge() {
        return true;
    }

    /**
     * Registers theme colors for the three cell classes used in the list. Each entry names the
     * cell class and, where given, the cell field the color applies to.
     */
    @Override
    public final ArrayList<SettingsThemeDescription> getThemeDescriptions() {
        ArrayList<SettingsThemeDescription> themeDescriptions = new ArrayList<>();

        themeDescriptions.add(new SettingsThemeDescription(listView, 16, new Class[]{TextSettingsCell.class, TextValueCell.class, TextCheckCell.class}, null, null, null, Theme.colorCellBackground));

        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextSettingsCell.class}, new String[]{"textView"}, null, null, null, Theme.colorSettingsText));

        // The text and value color keys are captured here so the check cells below reuse exactly
        // the same keys as the value cells.
        int textColor, valueColor;
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextValueCell.class}, new String[]{"textView"}, null, null, null, textColor = Theme.colorText));

        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextValueCell.class}, new String[]{"valueTextView"}, null, null, null, valueColor = Theme.colorValueText));

        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"textView"}, null, null, null, textColor));

        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"valueTextView"}, null, null, null, valueColor));

        // The switch gets two entries, one for the unchecked track and one for the checked track.
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.colorSwitchTrack));

        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.colorSwitchTrackChecked));

        return themeDescriptions;
    }

    /**
     * Rebinds every row whenever the screen is fully shown again, so values changed in dialogs
     * appear. The null check covers a call before createView has built the adapter.
     */
    @Override
    public final void onBecomeFullyVisible() {
        super.onBecomeFullyVisible();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean onFragmentCreate() {
        // The order here is the on-screen order: section 0, unread-first 1, sort type 2, its info
        // 3, button 4, its info 5, closing section 6. Numbering continues from the current
        // nextRow, so a second call on the same instance would give rows 7 to 13.
        favoriteMessagesSectionRow = nextRow++;
        unreadFirstRow = nextRow++;
        sortTypeRow = nextRow++;
        sortTypeInfoRow = nextRow++;
        favoriteMessagesButtonRow = nextRow++;
        favoriteMessagesButtonInfoRow = nextRow++;
        favoriteMessagesSectionRow2 = nextRow++;
        return super.onFragmentCreate();
    }

    /**
     * Carries out a long-press menu choice. An id of 0 copies the link built from link to the
     * clipboard and shows a copied bulletin. Any other id resets the setting at position by
     * removing its stored preference and restoring the in-memory value. For example, a reset on
     * the sort row removes "favorite_messages_sort_type", sets the sort type to 0 and posts
     * settingsChanged.
     */
    public static void applyChoice(TelegraphSettingsFavoriteMessagesActivity activity, int link, int position, int id) {
        if (id == 0) {
            DialogHelper.getInstance().getClass();
            AndroidUtilities.addToClipboard(DialogHelper.getLink(link));
            final StringBuilder sb = new StringBuilder();
            BulletinFactory builder = BulletinFactory.of(activity);
            builder.createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, link, null, " ", sb), activity.resourceProvider).show();
        } else {
            // Only the unread-first and sort type resets post settingsChanged; the button reset
            // changes the value without a notification. A position that matches no setting row
            // changes nothing but is still redrawn.
            if (position == activity.unreadFirstRow) {
                TelegraphSettings.removePreference("favorite_messages_unread_first");
                TelegraphSettings.favoriteMessagesUnreadFirst = true;
                activity.getNotificationCenter().postNotificationName(NotificationCenter.settingsChanged);
            } else if (position == activity.sortTypeRow) {
                TelegraphSettings.removePreference("favorite_messages_sort_type");
                TelegraphSettings.favoriteMessagesSortType = 0;
                activity.getNotificationCenter().postNotificationName(NotificationCenter.settingsChanged);
            } else if (position == activity.favoriteMessagesButtonRow) {
                TelegraphSettings.removePreference("favorite_messages_show_button");
                TelegraphSettings.favoriteMessagesShowButton = 31;
            }
            // Redraws only the row at position so it shows the restored value.
            activity.adapter.notifyItemChanged(position);
        }
    }

    /**
     * Handles a tap on a row. The switch row flips its value at once, while the sort and button
     * rows open choosers whose listeners receive the result.
     */
    public static void onItemClick(TelegraphSettingsFavoriteMessagesActivity activity, View view, int position) {
        // Taps on disabled views are ignored entirely.
        if (view.isEnabled()) {
            boolean newChecked = false;
            // Example: if unread-first is true, newChecked becomes false, and both the static
            // field and the stored boolean are set to false before settingsChanged is posted.
            if (position == activity.unreadFirstRow) {
                newChecked = !TelegraphSettings.favoriteMessagesUnreadFirst;
                TelegraphSettings.favoriteMessagesUnreadFirst = newChecked;
                TelegraphSettings.putBoolean2("favorite_messages_unread_first", newChecked);
                activity.getNotificationCenter().postNotificationName(NotificationCenter.settingsChanged);
            } else if (position == activity.sortTypeRow) {
                // The sheet lists the two sort names in order, so the stored sort type is used
                // directly as the index of the checked item.
                BottomSheet actionBarPopupWindow = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
                final SortTypeChoiceListener listener = new SortTypeChoiceListener(activity, 16);
                CharSequence[] strings = new CharSequence[]{
                        LocaleController.getString(R.string.FavoriteMessagesSortType1, null),
                        LocaleController.getString(R.string.FavoriteMessagesSortType2, null)
                };
                int selected = TelegraphSettings.favoriteMessagesSortType;
                AlertDialogFactory.setHeader(null, R.string.FavoriteMessagesSortType, actionBarPopupWindow, actionBarPopupWindow, false);

                // The listener and items are set before showDialog displays the sheet.
                actionBarPopupWindow.setItemClickListener(listener);
                actionBarPopupWindow.setCheckedItem(selected);
                actionBarPopupWindow.setItems(strings);

                activity.showDialog(actionBarPopupWindow);
            } else if (position == activity.favoriteMessagesButtonRow) {
                // The chooser receives the current button value and five chat type labels, and a
                // FavoriteMessagesChoiceListener receives the result.
                DialogHelper.showMaskSelectDialog(activity, activity.getParentActivity(),
                        LocaleController.getString(R.string.FavoriteMessagesButton, null),
                        TelegraphSettings.favoriteMessagesShowButton, new CharSequence[]{
                                LocaleController.getString(R.string.DialogTypesUser, null),
                                LocaleController.getString(R.string.DialogTypesGroup, null),
                                LocaleController.getString(R.string.DialogTypesSuperGroup, null),
                                LocaleController.getString(R.string.DialogTypesChannel, null),
                                LocaleController.getString(R.string.DialogTypesBot, null)
                        }, null, new FavoriteMessagesChoiceListener(activity));
            }

            // Only the switch row changes newChecked; for other rows it stays false, and this
            // update reaches them only if their view is a TextCheckCell.
            if (view instanceof TextCheckCell) {
                ((TextCheckCell) view).setChecked(newChecked);
            }
        }
    }

    /**
     * Handles a long press. Each of the three setting rows gets its own link number and opens a
     * sheet with Copy link and Reset. Other rows and disabled views return false, so the press is
     * not consumed.
     */
    public static boolean onItemLongClick(TelegraphSettingsFavoriteMessagesActivity activity, View view, int position) {
        if (view.isEnabled()) {
            boolean turnOnId = false;
            int link = 0;
            if (position == activity.unreadFirstRow) {
                link = 1201;
                turnOnId = true;
            } else if (position == activity.sortTypeRow) {
                link = 1202;
                turnOnId = true;
            } else if (position == activity.favoriteMessagesButtonRow) {
                link = 1203;
                turnOnId = true;
            }

            if (turnOnId) {
                BottomSheet actionBarPopupWindow = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);

                // The listener is given the link number and row position, the same two values
                // applyChoice uses for copying and resetting.
                final ChatLinkMenuListener listener = new ChatLinkMenuListener(link, position, 9, activity);
                String[] strings = new String[]{
                        LocaleController.getString(R.string.CopyLink, null),
                        LocaleController.getString(R.string.Reset, null)
                };
                int[] images = new int[]{
                        R.drawable.msg_link,
                        R.drawable.ic_reset
                };

                actionBarPopupWindow.setItemClickListener(listener);
                // Item 0 is Copy link and item 1 is Reset, in line with applyChoice, where id 0
                // copies and any other id resets.
                actionBarPopupWindow.setItems(strings, images);

                activity.showDialog(actionBarPopupWindow);

                // Runs after showDialog and colors the Reset item, index 1, with the destructive
                // text and icon keys.
                actionBarPopupWindow.setItemColorKey(1, Theme.colorDestructiveText, Theme.colorDestructiveIcon);

                return true;
            } else if (link > 0) {
                DialogHelper.getInstance().getClass();
                AndroidUtilities.addToClipboard(DialogHelper.getLink(link));
                final StringBuilder sb = new StringBuilder();
                BulletinFactory builder = BulletinFactory.of(activity);
                builder.createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, link, null, " ", sb), activity.resourceProvider).show();
                return true;
            }
        }
        return false;
    }

    /**
     * Static getters expose the private row indices to code holding a fragment reference. Each
     * returns the value set in onFragmentCreate, or 0 before that has run.
     */
    public static int getFavoriteMessagesSectionRow(TelegraphSettingsFavoriteMessagesActivity activity) {
        return activity.favoriteMessagesSectionRow;
    }

    public static int getSortTypeInfoRow(TelegraphSettingsFavoriteMessagesActivity activity) {
        return activity.sortTypeInfoRow;
    }

    public static int getFavoriteMessagesButtonInfoRow(TelegraphSettingsFavoriteMessagesActivity activity) {
        return activity.favoriteMessagesButtonInfoRow;
    }

    public static int getSortTypeRow(TelegraphSettingsFavoriteMessagesActivity activity) {
        return activity.sortTypeRow;
    }

    public static int getFavoriteMessagesButtonRow(TelegraphSettingsFavoriteMessagesActivity activity) {
        return activity.favoriteMessagesButtonRow;
    }

    public static int getUnreadFirstRow(TelegraphSettingsFavoriteMessagesActivity activity) {
        return activity.unreadFirstRow;
    }

    public static int getFavoriteMessagesSectionRow2(TelegraphSettingsFavoriteMessagesActivity activity) {
        return activity.favoriteMessagesSectionRow2;
    }
}
