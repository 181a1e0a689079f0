/*
 * A settings screen for storage options, shown as a six-row list: a section header, the storage
 * device, the app folder name, the cache cleaner, the keep-original-file-name toggle, and a
 * closing section row. onFragmentCreate assigns the row indices, and createView builds the list
 * and its adapter; both must run before any handler compares positions against those indices. The
 * static handlers take the fragment as their first argument and read its row indices and adapter.
 * They change SharedConfig.storageCacheDir and TelegraphSettings fields, or fill cleanerChecked,
 * and then refresh only the affected row. Long presses copy a row link, or offer copy and reset
 * for rows that have a default.
 */
package org.telegram.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import org.telegram.messenger.AlertDialogFactory;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.messenger.ImageLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.SharedConfig;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.ActionBarPopupWindow;
import org.telegram.ui.ActionBar.TextButton;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.SettingsThemeDescription;
import org.telegram.ui.Cells.CheckBoxCell;
import org.telegram.ui.Cells.StoragePathCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Cells.TextValueCell;
import org.telegram.ui.Components.BulletinFactory;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.LayoutHelper;

/**
 * The screen keeps no settings of its own; every value shown or changed lives in SharedConfig or
 * TelegraphSettings, apart from the cleaner checkbox flags.
 */
public class TelegraphSettingsStorageActivity extends BaseFragment {
    @Keep
    private LinearLayoutManager layoutManager;
    private RecyclerListView listView;
    public StorageAdapter adapter;

    /**
     * Row positions are handed out in onFragmentCreate starting from 0, so the header is 0, the
     * device row 1, the folder row 2, the cleaner 3, the toggle 4 and the closing section 5,
     * leaving rowCount at 6.
     */
    public int rowCount = 0;
    private int storageSectionRow;
    private int storageDeviceRow;
    private int telegramDirRow;
    private int cleanerRow;
    private int keepOriginalFileNameRow;
    private int storageSectionRow2;

    /**
     * Holds one flag per cleaner category, indexed like the sheet built in onRowClick: photo,
     * video, document, music, audio, then other. Every entry is set back to true each time that
     * sheet opens.
     */
    public final boolean[] cleanerChecked = new boolean[6];

    public TelegraphSettingsStorageActivity() {
        // No arguments bundle is passed; the screen needs none because all of its state comes from
        // global settings.
        super(null);
    }

    @Override
    public boolean isSupportEdgeToEdge() {
        return true;
    }

    @Override
    public View createView(Context context) {
        setHasOwnBackground(true);
        simpleActionBar.setBackButtonImage(R.drawable.ic_ab_back);
        simpleActionBar.setTitle(LocaleController.getString(R.string.TelegraphSettings, null));
        simpleActionBar.setSubtitle(LocaleController.getString(R.string.StorageSection, null));

        // Reset menu clicks go to a listener that gets this fragment. The menu item added next
        // uses id 0.
        simpleActionBar.setActionBarMenuOnItemClick(new SectionResetMenuListener(this, 13));

        simpleActionBar.createMenu().addItem(0, R.drawable.ic_reset, AndroidUtilities.dp(48), LocaleController.getString(R.string.ResetTelegraphSection, null));

        fragmentView = new FrameLayout(context);

        listView = new RecyclerListView(context);
        listView.setSections();
        listView.setSectionsDrawBackground(true);
        listView.setVerticalScrollBarEnabled(false);
        // The layout manager is kept in a field as well as set on the list.
        listView.setLayoutManager(layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        ((FrameLayout) fragmentView).addView(listView, LayoutHelper.createFrame(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT));
        // The adapter is stored in a public field because the static handlers refresh rows through
        // x.adapter; those handlers must not run before createView.
        listView.setAdapter(adapter = new StorageAdapter(this, context));
        listView.setOnItemClickListener(new RowClickListener(this, context, 14));
        // Long presses are routed to a listener that gets this fragment; onRowLongClick holds the
        // row logic it can use.
        listView.setOnItemLongClickListener(new RowLongClickListener(this, 8));

        return fragmentView;
    }

    @Override
    public RecyclerListView getListViewForSimpleGlass() {
        // Returns the list built in createView, so the result is null if createView has not run
        // yet.
        return listView;
    }

    @Override
    public ArrayList<SettingsThemeDescription> getThemeDescriptions() {
        ArrayList<SettingsThemeDescription> themeDescriptions = new ArrayList<>();
        // The first entry themes the row backgrounds for all three cell types. The following
        // entries theme named child views of particular cell classes.
        themeDescriptions.add(new SettingsThemeDescription(listView, 16, new Class[]{TextSettingsCell.class, TextValueCell.class, TextCheckCell.class}, null, null, null, Theme.backgroundKey));

        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextSettingsCell.class}, new String[]{"textView"}, null, null, null, Theme.subtitleKey));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextValueCell.class}, new String[]{"textView"}, null, null, null, Theme.titleTextKey));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextValueCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.valueTextKey));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"textView"}, null, null, null, Theme.titleTextKey));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.valueTextKey));
        // checkBox gets two descriptions, one with the normal check colour key and one with the
        // disabled key.
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.checkKey));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.checkDisabledKey));
        return themeDescriptions;
    }

    @Override
    public void onBecomeFullyVisible() {
        super.onBecomeFullyVisible();
        // The adapter only exists after createView, so a visibility callback that comes earlier is
        // skipped.
        if (adapter != null) {
            // Every row is rebound so that values changed while the screen was covered appear when
            // it returns.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onFragmentCreate() {
        // The order of these increments fixes the row order on screen; inserting a row here shifts
        // every later index.
        storageSectionRow = rowCount++;
        storageDeviceRow = rowCount++;
        telegramDirRow = rowCount++;
        cleanerRow = rowCount++;
        keepOriginalFileNameRow = rowCount++;
        storageSectionRow2 = rowCount++;
        // Row indices are set before the parent call, so they are ready whatever the parent does.
        return super.onFragmentCreate();
    }

    @Override
    public boolean useSimpleActionBar() {
        return true;
    }

    public static void onStoragePathSelected(TelegraphSettingsStorageActivity x, String path, AlertDialog.Builder builder) {
        // The chosen path is written and saved before checkMediaPaths is called, so the media path
        // check runs after the new directory is stored.
        SharedConfig.storageCacheDir = path;
        SharedConfig.saveConfig();
        ImageLoader.getInstance().checkMediaPaths();
        // The picker dialog is closed through the builder that the path cell's listener carries
        // from onRowClick.
        builder.alertDialog.dismissRunnable.run();
        // Only the device row is rebound, since the path is the only value that changed.
        x.adapter.notifyItemChanged(x.storageDeviceRow);
    }

    public static void onDialogItemClicked(TelegraphSettingsStorageActivity x, int dialogPeerId, int position, int which) {
        // which 0 is the Copy Link entry of the long-press sheet and any other value is Reset,
        // matching the item order built in onRowLongClick.
        if (which == 0) {
            AndroidUtilities.addToClipboard(DialogHelper.getInstance().getLink(dialogPeerId));
            BulletinFactory.of(x)
                    .createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, dialogPeerId, null, " ", new StringBuilder()), x.resourceProvider)
                    .show();
        } else {
            // Reset only has branches for the three rows that onRowLongClick marks as resettable;
            // any other position just gets rebound unchanged.
            if (position == x.storageDeviceRow) {
                // A null storage dir makes the picker in onRowClick fall back to the first root
                // directory.
                SharedConfig.storageCacheDir = null;
                SharedConfig.saveConfig();
                ImageLoader.getInstance().checkMediaPaths();
            } else if (position == x.telegramDirRow) {
                // The stored preference is removed and the in-memory value is set back to
                // "Telegram" as well; the field is not reloaded from storage here.
                TelegraphSettings.removePreference("telegram_dir");
                TelegraphSettings.telegramDir = "Telegram";
                ImageLoader.getInstance().checkMediaPaths();
            } else if (position == x.keepOriginalFileNameRow) {
                TelegraphSettings.removePreference("keep_original_file_name");
                TelegraphSettings.keepOriginalFileName = false;
            }
            // The row is rebound in both the reset and the no-op cases, so its value shows the
            // current setting.
            x.adapter.notifyItemChanged(position);
        }
    }

    /**
     * Returns true when the press was consumed. Example: the cleaner row gets link id 803 but is
     * not resettable, so it skips the sheet and copies its link directly. The two section rows
     * keep id 0 and fall through to false.
     */
    public static boolean onRowLongClick(TelegraphSettingsStorageActivity x, View view, int position) {
        if (view.isEnabled()) {
            // Link id of the row; rows that can be reset get a copy/reset menu
            int dialogPeerId = 0;
            boolean resetVisible = false;
            if (position == x.storageDeviceRow) {
                dialogPeerId = 801;
                resetVisible = true;
            } else if (position == x.telegramDirRow) {
                dialogPeerId = 802;
                resetVisible = true;
            } else if (position == x.cleanerRow) {
                dialogPeerId = 803;
            } else if (position == x.keepOriginalFileNameRow) {
                dialogPeerId = 804;
                resetVisible = true;
            }
            if (resetVisible) {
                // The same two-entry sheet serves all resettable rows; the listener gets the link
                // id and the position so it can act on the right row.
                BottomSheet actionBarPopupWindow = AlertDialogFactory.createSheet(x.getParentActivity(), false,
                        false, null);
                String[] items = new String[]{
                        LocaleController.getString(R.string.CopyLink, null),
                        LocaleController.getString(R.string.Reset, null),
                };
                int[] icons = new int[]{
                        R.drawable.msg_link,
                        R.drawable.ic_reset,
                };
                ChatLinkMenuListener menuListener = new ChatLinkMenuListener(dialogPeerId, position, 16, x);
                actionBarPopupWindow.setItems(items);
                actionBarPopupWindow.setItemIcons(icons);
                actionBarPopupWindow.setItemClickListener(menuListener);
                x.showDialog(actionBarPopupWindow);
                // Entry index 1 is the Reset item, so it is coloured with the reset colour key.
                actionBarPopupWindow.setItemColorKey(1, Theme.resetTextColorKey, Theme.primaryTextColorKey);
                return true;
            }
            // The link is only copied for rows that were given an id; the section rows leave it at
            // 0.
            if (dialogPeerId > 0) {
                AndroidUtilities.addToClipboard(DialogHelper.getInstance().getLink(dialogPeerId));
                BulletinFactory.of(x)
                        .createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, dialogPeerId, null, " ", new StringBuilder()), x.resourceProvider)
                        .show();
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing for disabled rows. The device, folder and cleaner rows open dialogs, and only
     * the toggle row changes a value here.
     */
    public static void onRowClick(TelegraphSettingsStorageActivity x, Context context, View view, int position) {
        if (view.isEnabled()) {
            boolean isChecked = false;
            if (position == x.storageDeviceRow) {
                AlertDialog.Builder builder = new AlertDialog.Builder(x.getParentActivity());
                builder.alertDialog.title = LocaleController.getString(R.string.StoragePath, null);
                LinearLayout linearLayout = new LinearLayout(x.getParentActivity());
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                builder.setView(linearLayout);

                ArrayList<File> dirs = AndroidUtilities.getRootDirs();
                // Expects getRootDirs to return at least one directory; the first one is the
                // default choice when no custom path is saved.
                String defaultPath = dirs.get(0).getAbsolutePath();
                if (!TextUtils.isEmpty(SharedConfig.storageCacheDir)) {
                    for (int b = 0, N = dirs.size(); b < N; b++) {
                        String path = dirs.get(b).getAbsolutePath();
                        // The first root whose path begins with the saved directory becomes the
                        // preselected entry; later matches are ignored.
                        if (path.startsWith(SharedConfig.storageCacheDir)) {
                            defaultPath = path;
                            break;
                        }
                    }
                }

                for (int a = 0, N = dirs.size(); a < N; a++) {
                    String path = dirs.get(a).getAbsolutePath();
                    StoragePathCell cell = new StoragePathCell(context, null);
                    cell.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
                    // Each cell is tagged with its index in the root directory list.
                    cell.setTag(a);
                    cell.setColors(Theme.getColor(null, Theme.cellBackgroundKey, false), Theme.getColor(null, Theme.cellTextColorKey, false));
                    // A cell is shown as selected when its path begins with the chosen default.
                    cell.setValue(path, path.startsWith(defaultPath));
                    linearLayout.addView(cell);
                    // Each cell's listener carries its own path and the builder, which
                    // onStoragePathSelected needs to save the path and dismiss the dialog.
                    cell.setOnClickListener(new StoragePathClickListener(x, path, builder, 19));
                }

                builder.setNegativeButton(LocaleController.getString(R.string.Cancel, null), null);
                x.showDialog(builder.alertDialog);
            } else if (position == x.telegramDirRow) {
                // The text input starts with the current folder name. Its listener is built
                // without a path or a builder, unlike the picker cells.
                DialogHelper.showTextInput(x, context, LocaleController.getString(R.string.TelegramDir, null), TelegraphSettings.telegramDir, false, 0, new StoragePathClickListener(x, null, null, 22));
            } else if (position == x.cleanerRow) {
                BottomSheet actionBarPopupWindow = AlertDialogFactory.createSheet(x.getParentActivity(), false,
                        false, null);
                AlertDialogFactory.setHeader(null, R.string.StorageCleaner, actionBarPopupWindow, actionBarPopupWindow, false);
                LinearLayout linearLayout = new LinearLayout(x.getParentActivity());
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                // Six cells are built, one per entry of cleanerChecked, and the if-chain gives
                // each index its category label.
                for (int a = 0; a < 6; a++) {
                    String name = null;
                    if (a == 0) name = LocaleController.getString(R.string.LocalPhotoCache, null);
                    else if (a == 1) name = LocaleController.getString(R.string.LocalVideoCache, null);
                    else if (a == 2) name = LocaleController.getString(R.string.LocalDocumentCache, null);
                    else if (a == 3) name = LocaleController.getString(R.string.LocalMusicCache, null);
                    else if (a == 4) name = LocaleController.getString(R.string.LocalAudioCache, null);
                    else if (a == 5) name = LocaleController.getString(R.string.LocalOther, null);
                    // Every category starts checked each time the sheet is opened, discarding the
                    // choices from an earlier opening.
                    x.cleanerChecked[a] = true;
                    CheckBoxCell cell = new CheckBoxCell(x.getParentActivity(), 1);
                    cell.setTag(a);
                    cell.setBackground(Theme.getSelectorDrawable(false));
                    linearLayout.addView(cell, LayoutHelper.createLinear(LayoutParams.MATCH_PARENT, 48));
                    cell.setTextAndCheck(name, "", true, true, false);
                    cell.setTextColor(Theme.getColor(null, Theme.textColorKey, false));
                    // The checkbox cells and the action button share one listener class and are
                    // told apart by its second argument.
                    cell.setOnClickListener(new CacheCleanerClickListener(x, 0));
                }
                TextButton actionButton = new TextButton(x.getParentActivity(), 1, null);
                actionButton.setBackground(Theme.getSelectorDrawable(false));
                // The button label is upper-cased before it is set.
                actionButton.setText(LocaleController.getString(R.string.ClearMediaCache, null).toUpperCase());
                actionButton.setTextColor(Theme.getColor(null, Theme.primaryTextColorKey, false));
                actionButton.setOnClickListener(new CacheCleanerClickListener(x, 1));
                linearLayout.addView(actionButton, LayoutHelper.createLinear(LayoutParams.MATCH_PARENT, 48));
                actionBarPopupWindow.setContentView(linearLayout);
                x.showDialog(actionBarPopupWindow);
            } else if (position == x.keepOriginalFileNameRow) {
                // The setting is flipped in memory first and then persisted, so isChecked reports
                // the new state.
                TelegraphSettings.keepOriginalFileName = !TelegraphSettings.keepOriginalFileName;
                TelegraphSettings.putBoolean2("keep_original_file_name", TelegraphSettings.keepOriginalFileName);
                isChecked = TelegraphSettings.keepOriginalFileName;
            }
            // isChecked stays false outside the toggle branch, so any other row whose view is a
            // TextCheckCell would be shown as unchecked.
            if (view instanceof TextCheckCell) {
                ((TextCheckCell) view).setChecked(isChecked);
            }
        }
    }

    /**
     * These static getters give other classes that hold the fragment access to the private row
     * indices. They return values only after onFragmentCreate has set them.
     */
    public static int getStorageSectionRow(TelegraphSettingsStorageActivity x) {
        return x.storageSectionRow;
    }

    public static int getStorageDeviceRow(TelegraphSettingsStorageActivity x) {
        return x.storageDeviceRow;
    }

    public static int getTelegramDirRow(TelegraphSettingsStorageActivity x) {
        return x.telegramDirRow;
    }

    public static int getCleanerRow(TelegraphSettingsStorageActivity x) {
        return x.cleanerRow;
    }

    public static int getKeepOriginalFileNameRow(TelegraphSettingsStorageActivity x) {
        return x.keepOriginalFileNameRow;
    }

    public static int getStorageSectionRow2(TelegraphSettingsStorageActivity x) {
        return x.storageSectionRow2;
    }
}
