/*
 * Builds a settings screen with the ad-blocker toggles and two lists of app packages read from the
 * "ad_blocker" shared preferences. updateRows rebuilds both lists and gives each visible row an
 * index, or -1 when that row is hidden. The click handlers compare positions against these
 * indices, and static getters expose them to other classes, so updateRows must run before the list
 * is shown and again whenever the enable flag or the stored packages change. Toggles flip static
 * TelegraphSettings fields and persist them at once, while long-press menus copy a setting's link
 * or reset it to its default.
 */
package org.telegram.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Map;

import org.telegram.messenger.AlertDialogFactory;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.SettingsThemeDescription;
import org.telegram.ui.Cells.AdBlockerApp;
import org.telegram.ui.Cells.HeaderCell2;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Cells.TextValueCell;
import org.telegram.ui.Components.BulletinFactory;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.LayoutHelper;

/**
 * Fragment with no arguments whose row layout lives entirely in the int fields below, recomputed
 * by updateRows.
 */
public class TelegraphSettingsAdBlockerActivity extends BaseFragment {
    /**
     * Total number of rows. It is 2 when the blocker is off and at least 5 when it is on.
     */
    public int rowCount;

    /**
     * Header, first and end indices of the blocked-app rows, all -1 when the blocker is off or the
     * list is empty.
     */
    private int blockedAppsHeaderRow;
    private int blockedAppsStartRow;
    private int blockedAppsEndRow;

    /**
     * Same three indices for the reliable-app rows, also -1 when hidden.
     */
    private int reliableAppsHeaderRow;
    private int reliableAppsStartRow;
    private int reliableAppsEndRow;

    /**
     * Always 0, with enableSectionRow always 1, because both rows exist whether the blocker is on
     * or off.
     */
    private int enableRow;
    private int blockNotifyRow;
    private int typeRow;
    private int enableSectionRow;

    private int settingsHeaderRow;

    /**
     * Created only in createView, so it is null during onFragmentCreate, and updateRows checks for
     * that.
     */
    public AdBlockerAdapter adapter;
    private @Keep LinearLayoutManager layoutManager;
    private RecyclerListView listView;

    /**
     * Rebuilt from preferences on every updateRows call. A row's position minus the matching start
     * row gives its index here.
     */
    public final ArrayList<AdBlockerApp> blockedApps = new ArrayList<>();
    public final ArrayList<AdBlockerApp> reliableApps = new ArrayList<>();

    public TelegraphSettingsAdBlockerActivity() {
        super(null);
    }

    @Override
    public final boolean onFragmentCreate() {
        // Row indices must exist before the adapter is built in createView. adapter is still null
        // here, so no notification is sent.
        updateRows(true);
        return super.onFragmentCreate();
    }

    @Override
    public final boolean useSimpleActionBar() {
        return true;
    }

    @Override
    public final boolean isSupportEdgeToEdge() {
        return true;
    }

    @Override
    public final View createView(Context context) {
        setHasOwnBackground(true);

        simpleActionBar.setBackButtonImage(R.drawable.ic_ab_back);
        simpleActionBar.setTitle(LocaleController.getString(R.string.AdBlocker, null));
        // The menu item added next uses id 0, the id this reset listener is built with.
        simpleActionBar.setActionBarMenuOnItemClick(new SectionResetMenuListener(this, 0));
        simpleActionBar.createMenu().addItem(0, R.drawable.ic_reset, AndroidUtilities.dp(48), LocaleController.getString(R.string.ResetTelegraphSection, null));

        FrameLayout frameLayout = new FrameLayout(context);
        fragmentView = frameLayout;

        listView = new RecyclerListView(context);
        listView.setSections();
        listView.setSectionsDrawBackground(true);
        listView.setLayoutManager(layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        frameLayout.addView(listView, LayoutHelper.createFrame(-1, -1));
        // The adapter receives this fragment, which is why rows are computed before this point.
        listView.setAdapter(adapter = new AdBlockerAdapter(this, context));

        // Both listener objects hold this fragment so they can reach its row fields and lists.
        listView.setOnItemClickListener(new ItemClickListener(this, 23));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this, 12));

        return fragmentView;
    }

    @Override
    public final RecyclerListView getListViewForSimpleGlass() {
        return listView;
    }

    /**
     * Clears both lists and refills them from the preferences. It then resolves labels and icons
     * and reassigns every row index. notify=false lets callers send their own finer-grained
     * adapter updates.
     */
    public final void updateRows(boolean notify) {
        blockedApps.clear();
        reliableApps.clear();

        // Package names are stored as "block_<package>" and "show_<package>" boolean entries
        Map<String, ?> prefs = ApplicationLoader.applicationContext.getSharedPreferences("ad_blocker", Context.MODE_PRIVATE).getAll();
        // A key can match either prefix. Any Boolean value counts, true or false, and list order
        // follows the returned map's iteration order.
        for (String key : prefs.keySet()) {
            if (key.startsWith("block_") && prefs.get(key) instanceof Boolean) {
                // Strips the six-character prefix, so "block_com.example.app" yields
                // "com.example.app".
                String packageName = key.substring(6);
                blockedApps.add(new AdBlockerApp(packageName));
            }

            if (key.startsWith("show_") && prefs.get(key) instanceof Boolean) {
                // "show_" is five characters, so "show_com.example.app" also yields
                // "com.example.app".
                String packageName = key.substring(5);
                reliableApps.add(new AdBlockerApp(packageName));
            }
        }

        // Each package is looked up separately. A package that isn't installed, or whose label
        // isn't a String, throws, and that app keeps whatever label and icon AdBlockerApp gave it
        // while the rest still resolve.
        try {
            PackageManager pm = ApplicationLoader.applicationContext.getPackageManager();

            for (AdBlockerApp app : blockedApps) {
                try {
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA);
                    app.label = (String) pm.getApplicationLabel(applicationInfo);
                    app.icon = pm.getApplicationIcon(applicationInfo);
                } catch (Exception e) {
                }
            }

            for (AdBlockerApp app : reliableApps) {
                try {
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA);
                    app.label = (String) pm.getApplicationLabel(applicationInfo);
                    app.icon = pm.getApplicationIcon(applicationInfo);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }

        // Rows 0 and 1 are fixed, so counting starts at 2.
        enableRow = 0;
        rowCount = 2;
        enableSectionRow = 1;

        // Trace with the blocker on: settings header 2, blockNotify 3, type 4, and rowCount
        // becomes 5. With two blocked apps the blocked header is 5, start 6, and end and rowCount
        // both 8.
        if (TelegraphSettings.adBlockerEnable) {
            settingsHeaderRow = rowCount;
            blockNotifyRow = ++rowCount;
            typeRow = ++rowCount;
            rowCount++;

            // When a list is empty, its header, start and end fields stay at -1.
            blockedAppsStartRow = blockedAppsHeaderRow = blockedAppsEndRow = -1;
            reliableAppsStartRow = reliableAppsHeaderRow = reliableAppsEndRow = -1;
            if (!blockedApps.isEmpty()) {
                blockedAppsHeaderRow = rowCount;
                blockedAppsStartRow = ++rowCount;
                // End is the running count after adding the list size, so it equals the next free
                // index rather than the last app row.
                blockedAppsEndRow = (rowCount += blockedApps.size());
            }

            // Continues from the blocked section. With one reliable app after the trace above, the
            // header is 8, start 9, and end and rowCount both 10.
            if (!reliableApps.isEmpty()) {
                reliableAppsHeaderRow = rowCount;
                reliableAppsStartRow = ++rowCount;
                reliableAppsEndRow = (rowCount += reliableApps.size());
            }
        } else {
            // With the blocker off only rows 0 and 1 remain, and every other index is set to -1 so
            // no position matches it.
            typeRow = blockNotifyRow = settingsHeaderRow = -1;
            reliableAppsStartRow = reliableAppsHeaderRow = reliableAppsEndRow = -1;
            blockedAppsStartRow = blockedAppsHeaderRow = blockedAppsEndRow = -1;
        }

        // A full refresh is sent only when the view exists and the caller asked for it.
        if (adapter != null && notify) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps theme color keys to the cell classes and named fields this list shows, so theme changes
     * recolor backgrounds, texts and switches.
     */
    @Override
    public final ArrayList getThemeDescriptions() {
        ArrayList<SettingsThemeDescription> list = new ArrayList<>();
        list.add(new SettingsThemeDescription(listView, 16, new Class[]{TextSettingsCell.class, HeaderCell2.class, TextCheckCell.class, TextValueCell.class}, null, null, null, Theme.key_windowBackgroundWhite));
        list.add(new SettingsThemeDescription(listView, 0, new Class[]{TextSettingsCell.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundWhiteBlackText));
        list.add(new SettingsThemeDescription(listView, 0, new Class[]{HeaderCell2.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundWhiteHeaderText));
        list.add(new SettingsThemeDescription(listView, 0, new Class[]{HeaderCell2.class}, new String[]{"valueTextView"}, null, null, null, Theme.key_windowBackgroundWhiteValueText));
        list.add(new SettingsThemeDescription(listView, 262160, new Class[]{TextCheckCell.class}, null, null, null, Theme.key_windowBackgroundChecked));
        list.add(new SettingsThemeDescription(listView, 262160, new Class[]{TextCheckCell.class}, null, null, null, Theme.key_windowBackgroundUnchecked));
        list.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundCheckText));
        list.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_switchTrack));
        list.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_switchTrackChecked));
        list.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_switchTrackBlue));
        list.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_switchTrackBlueChecked));
        list.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_switchTrackBlueThumb));
        list.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_switchTrackBlueThumbChecked));
        list.add(new SettingsThemeDescription(listView, 0, new Class[]{TextValueCell.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundWhiteHeaderText));
        list.add(new SettingsThemeDescription(listView, 0, new Class[]{TextValueCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.key_windowBackgroundWhiteValueText));
        return list;
    }

    /**
     * Static accessors expose the private row indices, and each returns -1 for a row that is
     * currently hidden.
     */
    public static int getEnableRow(TelegraphSettingsAdBlockerActivity telegraphSettingsAdBlockerActivity) {
        return telegraphSettingsAdBlockerActivity.enableRow;
    }

    public static int getBlockedAppsStartRow(TelegraphSettingsAdBlockerActivity telegraphSettingsAdBlockerActivity) {
        return telegraphSettingsAdBlockerActivity.blockedAppsStartRow;
    }

    // which == 0 copies the setting's link, any other option resets the setting to its default
    public static void onRowMenuClick(TelegraphSettingsAdBlockerActivity activity, int linkId, int row, int which) {
        // Copying only puts the link on the clipboard and shows a bulletin. It returns before any
        // reset, so no row is refreshed.
        if (which == 0) {
            AndroidUtilities.addToClipboard(DialogHelper.getInstance().getLink(linkId));
            BulletinFactory bulletinFactory = BulletinFactory.of(activity);
            StringBuilder builder = new StringBuilder();
            bulletinFactory.createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, linkId, null, " ", builder), activity.resourceProvider).show();
            return;
        }
        // Resetting removes the stored key and restores the in-memory default: enable true, block
        // notify true, type 0. A row that matches none of these changes nothing but is still
        // refreshed.
        if (row == activity.enableRow) {
            TelegraphSettings.removePreference("ad_blocker_enable");
            TelegraphSettings.adBlockerEnable = true;
        } else if (row == activity.blockNotifyRow) {
            TelegraphSettings.removePreference("ad_blocker_block_notify");
            TelegraphSettings.adBlockerBlockNotify = true;
        } else if (row == activity.typeRow) {
            TelegraphSettings.removePreference("ad_blocker_type");
            TelegraphSettings.adBlockerType = 0;
        }
        activity.adapter.notifyItemChanged(row);
    }

    /**
     * Long press offers a copy-link or reset menu for the three setting rows only. Disabled views
     * and every other row return false.
     */
    public static boolean onItemLongClick(TelegraphSettingsAdBlockerActivity activity, View view, int position) {
        if (view.isEnabled()) {
            int linkId;
            boolean hasMenu;
            // Each setting row has a fixed link id: 2201 for enable, 2202 for block notify and
            // 2203 for type. Any row that is none of these gets 0 and no menu.
            if (position == activity.enableRow) {
                linkId = 2201;
                hasMenu = true;
            } else if (position == activity.blockNotifyRow) {
                linkId = 2202;
                hasMenu = true;
            } else if (position != activity.typeRow) {
                linkId = 0;
                hasMenu = false;
            } else {
                linkId = 2203;
                hasMenu = true;
            }
            if (hasMenu) {
                // Two-item sheet where index 0 is copy link and index 1 is reset. The listener
                // receives the link id and row, which onRowMenuClick takes as the same values.
                BottomSheet dialog = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
                String[] items = {LocaleController.getString(R.string.CopyLink, null),
                        LocaleController.getString(R.string.Reset, null)};
                int[] icons = {R.drawable.msg_link, R.drawable.ic_reset};
                ChatLinkMenuListener listener = new ChatLinkMenuListener(linkId, position, 4, activity);
                dialog.items = items;
                dialog.itemIcons = icons;
                dialog.onClickListener = listener;
                activity.showDialog(dialog);
                // Colors the reset item red, applied after the dialog is shown.
                dialog.setItemColorKey(1, Theme.key_text_RedBold, Theme.key_text_RedRegular);
                return true;
            }
            if (linkId > 0) {
                AndroidUtilities.addToClipboard(DialogHelper.getInstance().getLink(linkId));
                BulletinFactory bulletinFactory = BulletinFactory.of(activity);
                StringBuilder builder = new StringBuilder();
                bulletinFactory.createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, linkId, null, " ", builder), activity.resourceProvider).show();
                return true;
            }
        }
        return false;
    }

    /**
     * Handles taps on enabled views only. checked keeps the new switch state so it can be applied
     * to the cell at the end.
     */
    public static void onItemClick(TelegraphSettingsAdBlockerActivity activity, View view, int position) {
        if (view.isEnabled()) {
            int enableRow = activity.enableRow;
            boolean checked = false;
            if (position == enableRow) {
                // Flips the master switch, stores it, then retags and animates the cell background
                // to the checked or unchecked color.
                boolean wasEnabled = TelegraphSettings.adBlockerEnable;
                checked = !wasEnabled;
                TelegraphSettings.adBlockerEnable = checked;
                TelegraphSettings.putBoolean2("ad_blocker_enable", checked);
                TextCheckCell cell = (TextCheckCell) view;
                view.setTag(Integer.valueOf(!wasEnabled ? Theme.key_windowBackgroundChecked : Theme.key_windowBackgroundUnchecked));
                cell.setBackgroundColorAnimated(Theme.getColor(null,
                        !wasEnabled ? Theme.key_windowBackgroundChecked : Theme.key_windowBackgroundUnchecked, false), checked);
                // The old count must be read before updateRows(false) overwrites it, because the
                // removal range depends on it.
                int oldRowCount = activity.rowCount;
                activity.updateRows(false);
                // Rows after index 1 are inserted or removed as one block. Enabling with no apps
                // gives rowCount 5 and inserts 3 rows at 2. Disabling from rowCount 10 removes 8
                // rows starting at 2.
                if (!wasEnabled) {
                    activity.adapter.notifyItemRangeInserted(activity.enableSectionRow + 1, activity.rowCount - 2);
                } else {
                    activity.adapter.notifyItemRangeRemoved(activity.enableSectionRow + 1, oldRowCount - 2);
                }
                // The section row at index 1 sits right before the changed range, so it is
                // refreshed on its own.
                activity.adapter.notifyItemChanged(activity.enableSectionRow);
            } else if (position == activity.blockNotifyRow) {
                // Flips the block-notify switch and persists it under its preference key.
                checked = !TelegraphSettings.adBlockerBlockNotify;
                TelegraphSettings.adBlockerBlockNotify = checked;
                TelegraphSettings.putBoolean2("ad_blocker_block_notify", checked);
            } else if (position == activity.typeRow) {
                // Type picker sheet with two options. The current adBlockerType, 0 or 1, selects
                // the matching item, and the listener gets the row position.
                BottomSheet dialog = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
                AlertDialogFactory.setHeader(null, R.string.AdBlockerType, dialog, dialog, false);
                CharSequence[] items = {LocaleController.getString(R.string.AdBlockerType1, null),
                        LocaleController.getString(R.string.AdBlockerType2, null)};
                int currentType = TelegraphSettings.adBlockerType;
                TypeSelectListener listener = new TypeSelectListener(activity, position, 5);
                dialog.items = items;
                dialog.checkedItem = currentType;
                dialog.onClickListener = listener;
                dialog.dismissOnItemClick = false;
                dialog.showItemDividers = false;
                activity.showDialog(dialog);
            } else {
                // Blocked-app ranges are checked before reliable-app ranges. The list index is the
                // position minus that section's start, so with blocked start 6, position 7 gives
                // blockedApps.get(1).
                int blockedAppsStartRow = activity.blockedAppsStartRow;
                if (position >= blockedAppsStartRow && position <= activity.blockedAppsEndRow
                        || position >= activity.reliableAppsStartRow && position <= activity.reliableAppsEndRow) {
                    AdBlockerApp app = position >= blockedAppsStartRow && position <= activity.blockedAppsEndRow
                            ? activity.blockedApps.get(position - blockedAppsStartRow)
                            : activity.reliableApps.get(position - activity.reliableAppsStartRow);
                    if (app != null) {
                        // Per-app dialog titled with the package name, offering info and remove,
                        // with remove at index 1 drawn in red.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity.getParentActivity());
                        String packageName = app.packageName;
                        AlertDialog alertDialog = builder.alertDialog;
                        alertDialog.title = packageName;
                        CharSequence[] items = {LocaleController.getString(R.string.AdBlockerAppsInfo, null),
                                LocaleController.getString(R.string.AdBlockerAppsRemove, null)};
                        int[] icons = {R.drawable.msg_info, R.drawable.msg_delete};
                        AppOptionsListener listener = new AppOptionsListener(activity, app, 18);
                        alertDialog.items = items;
                        alertDialog.itemIcons = icons;
                        alertDialog.onClickListener = listener;
                        activity.showDialog(alertDialog);
                        alertDialog.setItemColor(1, Theme.getColor(null, Theme.key_text_RedBold, false),
                                Theme.getColor(null, Theme.key_text_RedRegular, false));
                    }
                }
            }
            // Syncs the switch with the new state. For rows that don't set checked, it stays
            // false.
            if (view instanceof TextCheckCell) {
                ((TextCheckCell) view).setChecked(checked);
            }
        }
    }

    public static int getBlockedAppsEndRow(TelegraphSettingsAdBlockerActivity telegraphSettingsAdBlockerActivity) {
        return telegraphSettingsAdBlockerActivity.blockedAppsEndRow;
    }

    public static int getReliableAppsStartRow(TelegraphSettingsAdBlockerActivity telegraphSettingsAdBlockerActivity) {
        return telegraphSettingsAdBlockerActivity.reliableAppsStartRow;
    }

    public static int getReliableAppsEndRow(TelegraphSettingsAdBlockerActivity telegraphSettingsAdBlockerActivity) {
        return telegraphSettingsAdBlockerActivity.reliableAppsEndRow;
    }

    public static int getSettingsHeaderRow(TelegraphSettingsAdBlockerActivity telegraphSettingsAdBlockerActivity) {
        return telegraphSettingsAdBlockerActivity.settingsHeaderRow;
    }

    public static int getBlockedAppsHeaderRow(TelegraphSettingsAdBlockerActivity telegraphSettingsAdBlockerActivity) {
        return telegraphSettingsAdBlockerActivity.blockedAppsHeaderRow;
    }

    public static int getReliableAppsHeaderRow(TelegraphSettingsAdBlockerActivity telegraphSettingsAdBlockerActivity) {
        return telegraphSettingsAdBlockerActivity.reliableAppsHeaderRow;
    }

    public static int getEnableSectionRow(TelegraphSettingsAdBlockerActivity telegraphSettingsAdBlockerActivity) {
        return telegraphSettingsAdBlockerActivity.enableSectionRow;
    }

    public static int getTypeRow(TelegraphSettingsAdBlockerActivity telegraphSettingsAdBlockerActivity) {
        return telegraphSettingsAdBlockerActivity.typeRow;
    }

    public static int getBlockNotifyRow(TelegraphSettingsAdBlockerActivity telegraphSettingsAdBlockerActivity) {
        return telegraphSettingsAdBlockerActivity.blockNotifyRow;
    }
}
