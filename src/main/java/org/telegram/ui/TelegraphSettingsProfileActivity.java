/*
 * Shows a four-row settings list for the profile section and applies edits to TelegraphSettings.
 * Row positions are numbered once in onFragmentCreate. createView then builds the action bar, the
 * list and its adapter, and hands this fragment to the click, long-click and reset-menu listeners.
 * The static onRowClick, onLongClickRow and onMenuAction take the fragment explicitly and compare
 * the position against those row fields, so they rely on onFragmentCreate having run first. A
 * click on the toggle row writes both the static field and the stored preference, while a reset
 * removes the preference and restores the field before the adapter rebinds the row.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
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
import org.telegram.ui.Components.LayoutHelper;
import app.menu.MenuRegistry;

public class TelegraphSettingsProfileActivity extends BaseFragment {

    private RecyclerListView listView;
    @Keep
    private LinearLayoutManager layoutManager;
    public ProfileRowsAdapter adapter;

    /**
     * Next free row index; after onFragmentCreate it equals the number of rows, 4.
     */
    public int rowCount;
    // Set by the hub before presenting (0: opened from the settings list).
    public int mode;
    /**
     * Row indices are fixed by onFragmentCreate and compared with adapter positions by the static
     * handlers below.
     */
    private int sectionRow;
    private int hideSharedMediaSectionRow;
    private int sharedMediaRow;
    private int sectionRow2;

    public TelegraphSettingsProfileActivity(Bundle bundle) {
        super(bundle);
    }

    @Override
    public final boolean onFragmentCreate() {
        // Numbering follows declaration order, starting from the field's default 0: sectionRow 0,
        // hideSharedMediaSectionRow 1, sharedMediaRow 2, sectionRow2 3, leaving rowCount at 4. A
        // second call would keep counting from 4, so rows must be numbered only once per instance.
        sectionRow = rowCount++;
        hideSharedMediaSectionRow = rowCount++;
        sharedMediaRow = rowCount++;
        sectionRow2 = rowCount++;
        return super.onFragmentCreate();
    }

    @Override
    public final View createView(Context context) {
        // The simple action bar gets a back icon, a title, a subtitle and a single reset menu item
        // with id 0; its click listener holds this fragment so it can act on these rows.
        setHasOwnBackground(true);
        simpleActionBar.setBackButtonImage(R.drawable.ic_ab_back);
        simpleActionBar.setTitle(LocaleController.getString(R.string.TelegraphSettings, null));
        simpleActionBar.setSubtitle(LocaleController.getString(R.string.ProfileSection, null));
        simpleActionBar.setActionBarMenuOnItemClick(new SectionResetMenuListener(this, 10));
        simpleActionBar.createMenu().addItemWithWidth(0, R.drawable.ic_reset, AndroidUtilities.dp(48), LocaleController.getString(R.string.ResetTelegraphSection, null));

        fragmentView = new FrameLayout(context);

        FrameLayout frameLayout = (FrameLayout) fragmentView;

        // The list fills the whole frame (-1 width and height mean match parent) and scrolls
        // vertically without a scrollbar.
        listView = new RecyclerListView(context);
        listView.setSections();
        listView.setSectionsDrawBackground(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setLayoutManager(layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        frameLayout.addView(listView, LayoutHelper.createFrame(-1, -1, Gravity.TOP | Gravity.LEFT));
        // The adapter is stored in a public field so the static handlers can call
        // notifyItemChanged on it.
        listView.setAdapter(adapter = new ProfileRowsAdapter(this, context));
        listView.setOnItemClickListener(new ItemClickListener2(this, 3));
        listView.setOnItemLongClickListener(new RowLongClickListener(this, 3));

        return fragmentView;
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
    public final RecyclerListView getListViewForSimpleGlass() {
        return listView;
    }

    @Override
    public final ArrayList<SettingsThemeDescription> getThemeDescriptions() {

        // Each entry pairs cell classes, and where given a named child view, with the theme color
        // key used for it, so a theme change recolors the backgrounds, texts and checkboxes of all
        // three cell types.
        ArrayList<SettingsThemeDescription> themeDescriptions = new ArrayList<>();

        themeDescriptions.add(new SettingsThemeDescription(listView, 16,
                new Class[]{TextSettingsCell.class, TextValueCell.class, TextCheckCell.class}, null, null, null, Theme.key_windowBackgroundWhite));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextSettingsCell.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundWhiteBlueHeader));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextValueCell.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundWhiteBlackText));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextValueCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.key_windowBackgroundWhiteValueText));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundWhiteBlackText));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.key_windowBackgroundWhiteValueText));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_checkbox));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_checkboxCheck));

        return themeDescriptions;
    }

    @Override
    public final void onBecomeFullyVisible() {
        super.onBecomeFullyVisible();
        // adapter is null until createView has run; rebinding every row here picks up values
        // changed on other screens, such as the list edited in ItemsEditActivity.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true when the long press is handled. Only the toggle row (link 501) and the
     * shared-media row (link 502) get a bottom sheet with Copy link and Reset; every other row
     * returns false.
     */
    public static boolean onLongClickRow(TelegraphSettingsProfileActivity activity, View view, int position) {
        if (!view.isEnabled()) return false;

        int linkId = 0;
        boolean isDialogCell = false;
        if (position == activity.hideSharedMediaSectionRow) { linkId = 501; isDialogCell = true; }
        else if (position == activity.sharedMediaRow) { linkId = 502; isDialogCell = true; }

        if (isDialogCell) {
            // The sheet's items, icons and listener are set as fields before it is shown; the
            // listener carries the link id and the row position so the chosen action reaches the
            // right row.
            BottomSheet popupWindow = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);

            String[] items = new String[]{LocaleController.getString(R.string.CopyLink, null), LocaleController.getString(R.string.Reset, null)};
            int[] icons = new int[]{R.drawable.msg_link, R.drawable.ic_reset};
            ChatLinkMenuListener listener = new ChatLinkMenuListener(linkId, position, 14, activity);

            popupWindow.items = items; popupWindow.itemIcons = icons; popupWindow.onClickListener = listener;

            activity.showDialog(popupWindow);
            // Index 1 is the Reset item, which is drawn in the red text color.
            popupWindow.setItemColorKey(1,Theme.key_windowBackgroundWhiteRedText2, Theme.key_actionBarDefaultSubmenuBackground);
            return true;
        } else if (linkId > 0) {
            DialogHelper.getDefault().getClass();
            AndroidUtilities.addToClipboard(DialogHelper.getLink(linkId));

            BulletinFactory builder = BulletinFactory.of(activity);
            StringBuilder pattern = new StringBuilder();
            builder.createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, linkId, null, " ", pattern), activity.resourceProvider).show();
            return true;
        }

        return false;
    }

    /**
     * Disabled views are ignored. The toggle row flips the in-memory flag and persists the new
     * value under "hide_shared_media_section"; for example, a false flag becomes true and true is
     * written. The shared-media row only opens ItemsEditActivity for "shared_media_items" and
     * changes no value here.
     */
    public static void onRowClick(TelegraphSettingsProfileActivity activity, View view, int position) {
        if (!view.isEnabled()) return;


        boolean newValue = false;

        if (position == activity.hideSharedMediaSectionRow) {
            newValue = !TelegraphSettings.hideSharedMediaSection;
            TelegraphSettings.hideSharedMediaSection = newValue;
            TelegraphSettings.putBoolean2("hide_shared_media_section", newValue);
        } else if (position == activity.sharedMediaRow) {
            activity.presentFragment(new ItemsEditActivity("shared_media_items"));
        }

        if (view instanceof TextCheckCell) {
            ((TextCheckCell) view).setChecked(newValue);
        }
    }

    /**
     * actionId 0 copies the link for id to the clipboard, shows a copy bulletin and returns
     * without touching settings. Any other actionId resets the row at position: for the toggle row
     * the stored key is removed and the flag set to false, and for the shared-media row the
     * ordering is reset in MenuRegistry.
     */
    public static void onMenuAction(TelegraphSettingsProfileActivity activity, int id, int position, int actionId) {
        if (actionId == 0) {
            DialogHelper.getDefault().getClass();
            AndroidUtilities.addToClipboard(DialogHelper.getLink(id));

            BulletinFactory builder = BulletinFactory.of(activity);
            StringBuilder pattern = new StringBuilder();
            builder.createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, id, null, " ", pattern), activity.resourceProvider).show();
            return;
        }

        if (position == activity.hideSharedMediaSectionRow) {
            TelegraphSettings.removePreference("hide_shared_media_section");
            TelegraphSettings.hideSharedMediaSection = false;
        } else if (position == activity.sharedMediaRow) {
            MenuRegistry.getInstance().resetOrdering("shared_media_items");
        }

        // Only the affected row is rebound, so that it shows the reset value.
        activity.adapter.notifyItemChanged(position);
    }

    // Row position getters
    public static int getSectionRow(TelegraphSettingsProfileActivity activity) { return activity.sectionRow; }
    /**
     * These static getters expose the private row indices to code outside this class; the values
     * are valid only after onFragmentCreate.
     */
    public static int getHideSharedMediaSectionRow(TelegraphSettingsProfileActivity activity) { return activity.hideSharedMediaSectionRow; }
    public static int getSharedMediaRow(TelegraphSettingsProfileActivity activity) { return activity.sharedMediaRow; }
    public static int getSectionRow2(TelegraphSettingsProfileActivity activity) { return activity.sectionRow2; }
}
