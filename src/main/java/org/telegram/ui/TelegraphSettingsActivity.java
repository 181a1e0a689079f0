/*
 * Builds the top-level settings screen: one RecyclerListView whose rows open sub-screens, flip two
 * stored preferences, or copy a settings link on long press. Row positions are fixed in
 * onFragmentCreate, and both click paths compare the tapped position against those fields. The
 * action bar search swaps in a search adapter, and a chosen result moves to the front of a recent
 * list saved in global preferences. The overflow menu leads to backup and restore sheets whose
 * checked options are OR-ed into one flag mask for BackupManager. A settings reset reloads every
 * store and may set restartRequired, which onFragmentDestroy acts on.
 */
package org.telegram.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ads.AdManager;
import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;

import org.telegram.ui.Components.LayoutHelper;
import app.menu.MenuRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import org.telegram.messenger.AccountConstants;
import org.telegram.messenger.AccountHolder;
import org.telegram.messenger.AlertDialogFactory;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.messenger.ImageLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.SpotlightTutorialHelper;
import org.telegram.messenger.BackupManager;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.SimpleActionBar;
import org.telegram.ui.ActionBar.TextButton;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.SettingsThemeDescription;
import org.telegram.ui.Cells.CheckBoxCell;
import org.telegram.ui.Cells.HeaderCell2;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextCheckValueCell;
import org.telegram.ui.Cells.TextIconCell;
import org.telegram.ui.Cells.TextInfoCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Cells.TextValueCell;
import org.telegram.ui.Cells.TextValueIconCell;
import org.telegram.ui.Cells.TextValueImageCell;
import org.telegram.ui.Components.BulletinFactory;
import org.telegram.ui.Components.EmptyView;
import org.telegram.ui.Components.RecyclerListView;

/**
 * A fragment with a static helper for each action; every helper takes the instance as an explicit
 * argument and reads its private row fields and adapters directly.
 */
@SuppressWarnings("FieldCanBeLocal")
public class TelegraphSettingsActivity extends BaseFragment {
    /**
     * Set only by reloadAfterSettingsChange. onFragmentDestroy checks it and restarts the app, so
     * the restart waits until the user leaves this screen.
     */
    public boolean restartRequired;

    private RecyclerListView listView;
    /**
     * Kept as a field so onResume can look up the laid-out view for a given adapter position.
     */
    private @Keep
    LinearLayoutManager layoutManager;
    /**
     * The list shows either this adapter or searchAdapter. Both click handlers test which one is
     * attached before reading the position as a row field or as a search entry index.
     */
    public SettingsAdapter mainAdapter;
    public SettingsSearchAdapter searchAdapter;

    /**
     * searchItem has menu id 3. moreItem has id 0 and holds sub-items 1 (backup and restore) and 2
     * (reset).
     */
    public ActionBarMenuItem searchItem, moreItem;
    /**
     * Read once in createView and then cleared, so recreating the view does not open the search a
     * second time.
     */
    public String initialSearchQuery;
    /**
     * Read by onBackPressed to decide whether a back press only closes the search.
     */
    public boolean isSearching;
    /**
     * Added hidden with its title gone; nothing in createView makes it visible.
     */
    public EmptyView emptyView;

    /**
     * Base index for row positions; onFragmentCreate reads it and moves it forward by 27.
     */
    public int nextRowIndex = 0;
    /**
     * Adapter positions of the rows. Each one is 0 until onFragmentCreate runs, and every row gets
     * a distinct value there.
     */
    private int generalRow;
    private int dialogsRow;
    private int chatRow;
    private int forwardRow;
    private int contactsRow;
    private int mainMenuRow;
    private int storageRow;
    private int draftsRow;

    private int notificationRow;
    private int toastNotificationsRow;
    private int timelineRow;
    private int favoriteMessagesRow;
    private int contactChangesRow;
    private int specialContactRow;
    private int multiAccountRow;
    private int autoAnswerRow;
    /**
     * Like privacySectionRow, privacySectionRow2 and infoRow, this position has no branch in
     * onListItemClick or onListItemLongClick, so taps on it do nothing.
     */
    private int navSectionRow2;
    /**
     * Declared here but given the last index, 26, in onFragmentCreate, so it sits after infoRow.
     */
    private int profileRow;
    private int privacySectionRow;
    private int lockRow;
    private int lockChatsRow;
    private int hiddenRow;
    private int hiddenAccountsRow;
    private int adBlockerRow;
    private int disableSecretRequestsRow;
    private int privacySectionRow2;
    private int infoRow;

    /**
     * search may be null; a non-null value opens the search field with that text once the view is
     * built.
     */
    public TelegraphSettingsActivity(String search) {
        super(null);
        initialSearchQuery = search;
    }

    @Override
    public final View createView(Context context) {
        // The action bar is set up first, so searchItem and moreItem exist before the list and the
        // initial search try to use them.
        setHasOwnBackground(true);
        simpleActionBar.setBackButtonImage(R.drawable.ic_ab_back);
        simpleActionBar.setTitle(LocaleController.getString(R.string.TelegraphSettings, null));
        simpleActionBar.setActionBarMenuOnItemClick(new ActionBarMenuListener(this, 29));
        final ActionBarMenu menu = simpleActionBar.getActionBarMenu();
        // prepareSearch turns the item into a search field; SearchTextListener receives the typed
        // text.
        searchItem = menu.addItem(3, R.drawable.outline_header_search);
        searchItem.prepareSearch();
        searchItem.setSearchListener(new SearchTextListener(this));
        searchItem.setContentDescription(LocaleController.getString(R.string.SearchInTelegraphSettings, null));
        searchItem.setSearchFieldHint(LocaleController.getString(R.string.SearchInTelegraphSettings, null));
        moreItem = menu.addItemWithWidth(0, R.drawable.ic_ab_other, null, null, AndroidUtilities.dp(48), LocaleController.getString(R.string.AccDescrMoreOptions, null));
        moreItem.addSubItem(1, R.drawable.ic_backup_restore, LocaleController.getString(R.string.BackupRestore, null));
        moreItem.addSubItem(2, R.drawable.ic_reset, LocaleController.getString(R.string.ResetTelegraph, null));

        FrameLayout frameLayout = new FrameLayout(context);
        fragmentView = frameLayout;
        // Both adapters are built now, but only mainAdapter is attached. The search adapter is
        // swapped in later while searching.
        mainAdapter = new SettingsAdapter(this, context);
        searchAdapter = new SettingsSearchAdapter(this, context);
        listView = new RecyclerListView(context);
        // Turns on sectioned drawing, with a background per section, for the grouped rows.
        listView.setSections();
        listView.setSectionsDrawBackground(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setLayoutManager(layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Fills the FrameLayout; emptyView is added after it so it draws above the list.
        frameLayout.addView(listView, LayoutHelper.createFrame(-1, -1, Gravity.TOP | Gravity.LEFT));
        listView.setAdapter(mainAdapter);
        // The same listener class serves clicks (mode 0) and long clicks (mode 1).
        listView.setOnItemClickListener(new ListClickListener(this, 0));
        listView.setOnItemLongClickListener(new ListClickListener(this, 1));

        emptyView = new EmptyView(context, null, 1, null);
        emptyView.setAnimateLayoutChange(true);
        emptyView.emptyTitle.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        frameLayout.addView(emptyView);

        // openSearch returns whether the search field opened, and the text is set only when it
        // did. The query is cleared either way.
        if (initialSearchQuery != null) {
            final SimpleActionBar sabl = simpleActionBar;
            if (sabl.openSearch(true, false)) sabl.setSearchFieldText(initialSearchQuery);
            initialSearchQuery = null;
        }
        return fragmentView;
    }

    /**
     * Rebinds every row when the screen returns to the front, so values changed on a screen pushed
     * above it show up here.
     */
    @Override
    public final void onBecomeFullyVisible() {
        super.onBecomeFullyVisible();
        if (mainAdapter != null) {
            mainAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean isSupportEdgeToEdge() {
        return true;
    }

    /**
     * Row indices are handed out from nextRowIndex in a fixed order and then advanced by 27, so
     * each row gets a distinct position. With nextRowIndex at 0, generalRow is 0, storageRow is 6,
     * infoRow is 25 and nextRowIndex ends at 27. The click and long-click handlers compare adapter
     * positions against these fields, so any reorder here changes which screen a tap opens.
     */
    @Override
    public final boolean onFragmentCreate() {
        generalRow = nextRowIndex;
        dialogsRow = nextRowIndex + 1;
        chatRow = nextRowIndex + 2;
        forwardRow = nextRowIndex + 3;
        contactsRow = nextRowIndex + 4;
        mainMenuRow = nextRowIndex + 5;
        storageRow = nextRowIndex + 6;
        draftsRow = nextRowIndex + 7;
        notificationRow = nextRowIndex + 8;
        toastNotificationsRow = nextRowIndex + 9;
        timelineRow = nextRowIndex + 10;
        favoriteMessagesRow = nextRowIndex + 11;
        contactChangesRow = nextRowIndex + 12;
        specialContactRow = nextRowIndex + 13;
        multiAccountRow = nextRowIndex + 14;
        autoAnswerRow = nextRowIndex + 15;
        navSectionRow2 = nextRowIndex + 16;
        privacySectionRow = nextRowIndex + 17;
        lockRow = nextRowIndex + 18;
        lockChatsRow = nextRowIndex + 19;
        hiddenRow = nextRowIndex + 20;
        hiddenAccountsRow = nextRowIndex + 21;
        adBlockerRow = nextRowIndex + 22;
        disableSecretRequestsRow = nextRowIndex + 23;
        privacySectionRow2 = nextRowIndex + 24;
        infoRow = nextRowIndex + 25;
        // The literal offsets run 0 to 26; nextRowIndex must be advanced by one more than the
        // largest offset.
        profileRow = nextRowIndex + 26;
        // The counter must move past every assigned row. A later assignment from nextRowIndex then
        // starts at 27 instead of reusing an index already taken.
        nextRowIndex += 27;
        // Row fields are ready before super runs, and createView, which needs them for clicks,
        // comes after onFragmentCreate.
        return super.onFragmentCreate();
    }

    @Override
    public final void onFragmentDestroy() {
        // The restart is triggered before super tears down the fragment.
        if (restartRequired) {
            AndroidUtilities.restartApp();
        }
        super.onFragmentDestroy();
    }

    @Override
    public final RecyclerListView getListViewForSimpleGlass() {
        return listView;
    }

    @Override
    public final boolean useSimpleActionBar() {
        return true;
    }

    @Override
    public final String getFragmentName() {
        return "TelegraphSettingsActivity";
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The same placement value 8 goes to loadInterstitial and into interstitialAdPlace.
        AdManager.getInstance().loadInterstitial(currentAccount, 8);
        interstitialAdPlace = 8;
        getGraphPrizeController().startTask("graph_task_5", this, false);
        // The special contact row carries the spotlight tutorial that SpotlightTutorialHelper names
        // for it, once the list has laid the row out.
        if (listView != null) {
            // Posted so it runs after the next layout pass. If the special contact row is off
            // screen, findViewByPosition returns null and no view is registered, but
            // showTutorialsFor still runs.
            listView.post(() -> {
                View row = layoutManager.findViewByPosition(specialContactRow);
                if (row != null) {
                    SpotlightTutorialHelper.registerView(TelegraphSettingsActivity.class, "tutorial_special_contact", row);
                }
                SpotlightTutorialHelper.showTutorialsFor(this, TelegraphSettingsActivity.class);
            });
        }
    }

    /**
     * Static accessors for the private row positions. Each returns what onFragmentCreate assigned,
     * or 0 if it has not run.
     */
    public static int getMainMenuRow(TelegraphSettingsActivity instance) {
        return instance.mainMenuRow;
    }
    public static int getAutoAnswerRow(TelegraphSettingsActivity instance) {
        return instance.autoAnswerRow;
    }
    public static int getDialogsRow(TelegraphSettingsActivity instance) {
        return instance.dialogsRow;
    }
    public static int getPrivacySectionRow(TelegraphSettingsActivity instance) {
        return instance.privacySectionRow;
    }
    public static int getForwardRow(TelegraphSettingsActivity instance) {
        return instance.forwardRow;
    }
    public static int getTimelineRow(TelegraphSettingsActivity instance) {
        return instance.timelineRow;
    }
    public static int getAdBlockerRow(TelegraphSettingsActivity instance) {
        return instance.adBlockerRow;
    }
    public static int getNavSectionRow2(TelegraphSettingsActivity instance) {
        return instance.navSectionRow2;
    }
    public static int getInfoRow(TelegraphSettingsActivity instance) {
        return instance.infoRow;
    }
    public static int getStorageRow(TelegraphSettingsActivity instance) {
        return instance.storageRow;
    }
    public static int getLockChatsRow(TelegraphSettingsActivity instance) {
        return instance.lockChatsRow;
    }
    public static int getDisableSecretRequestsRow(TelegraphSettingsActivity instance) {
        return instance.disableSecretRequestsRow;
    }
    /**
     * Restores the general settings from the file (account false); startImportTask restores the account's.
     */
    public static void startExportTask(TelegraphSettingsActivity instance, File file, int mask) {
        // Uses the same parent activity, account and user key as startImportTask; the fourth
        // argument, false here and true there, is the only difference.
        BackupManager.restoreBackup(instance.getParentActivity(), file, mask, false, instance.currentAccount, instance.getUserConfig().getUserKey());
    }
    public static int getGeneralRow(TelegraphSettingsActivity instance) {
        return instance.generalRow;
    }
    public static int getHiddenRow(TelegraphSettingsActivity instance) {
        return instance.hiddenRow;
    }
    public static int getHiddenAccountsRow(TelegraphSettingsActivity instance) {
        return instance.hiddenAccountsRow;
    }
    public static int getToastNotificationsRow(TelegraphSettingsActivity instance) {
        return instance.toastNotificationsRow;
    }
    public static int getPrivacySectionRow2(TelegraphSettingsActivity instance) {
        return instance.privacySectionRow2;
    }
    public static int getSpecialContactRow(TelegraphSettingsActivity instance) {
        return instance.specialContactRow;
    }
    public static int getChatRow(TelegraphSettingsActivity instance) {
        return instance.chatRow;
    }

    public static int getLockRow(TelegraphSettingsActivity instance) {
        return instance.lockRow;
    }
    /**
     * toUpdate and restoreOption are read as parallel arrays of the same length. Each checked
     * index adds its bit to the mask, so checking only public options 0 and 2 gives 1 | 4 = 5.
     */
    public static void runPublicSettingsBackupRestore(TelegraphSettingsActivity instance, boolean[] toUpdate, int[] restoreOption, boolean isExport, File file) {
        // The selection sheet is dismissed before any early return, so it closes even when there
        // is no parent activity.
        instance.dismissCurrentDialog();
        int restoreFlags = 0;
        for (int a = 0; a < toUpdate.length; a++) {
            if (toUpdate[a]) {
                restoreFlags |= restoreOption[a];
            }
        }
        // Without an activity no dialog can be built and no backup call made, so the checked
        // options are dropped.
        if (instance.getParentActivity() == null) {
            return;
        }
        // When isExport is true, the restore alert is shown and InitialRestoreListener gets the
        // file, the mask and mode 1. Otherwise createBackup runs at once with its fourth argument
        // false.
        if (isExport) {
            AlertDialog.Builder builder = new AlertDialog.Builder(instance.getParentActivity());
            builder.setTitle(LocaleController.getString(R.string.RestoreSettings, null));
            builder.setMessage(LocaleController.getString(R.string.RestoreAlert, null));
            builder.setPositiveButton(LocaleController.getString(R.string.OK, null), new InitialRestoreListener(instance, file, restoreFlags, 1));
            builder.setNegativeButton(LocaleController.getString(R.string.Cancel, null), null);
            Theme.showDialog(builder.create());
        } else {
            BackupManager.createBackup(instance.getParentActivity(), file, restoreFlags, false, instance.currentAccount, instance.getUserConfig().getUserKey());
        }
    }
    /**
     * Returns true when the long press was handled. The flag named clipboardException is simply
     * that return value for the copy-only path.
     */
    public static boolean onListItemLongClick(TelegraphSettingsActivity instance, View view, int position) {
        boolean showMenu = false, clipboardException = false;
        int linkId = 0, itemPosition = position;
        // On the search adapter the position indexes search entries, not row fields.
        if (instance.listView.getAdapter() == instance.searchAdapter) {
            final SearchEntry entry = instance.searchAdapter.getEntry(itemPosition);
            if (entry != null) {
                // The sheet offers Copy link and Clear. ItemChoiceListener gets the entry's action
                // id, mode 4 and the fragment.
                final int cell = entry.action.id;
                final BottomSheet dialog = AlertDialogFactory.createSheet(instance.getParentActivity(), false, false, null);
                final String[] options = new String[]{LocaleController.getString(R.string.CopyLink, null), LocaleController.getString(R.string.Clear, null)};
                final int[] icons = new int[]{R.drawable.msg_link, R.drawable.msg_delete};
                final ItemChoiceListener listener = new ItemChoiceListener(instance, cell, 4);

                dialog.setItems(options);
                dialog.setItemIcons(icons);
                dialog.setItemClickListener(listener);
                instance.showDialog(dialog);
                // Set after showDialog; index 1 is the second item, Clear, which gets the
                // alternate text and icon colors.
                dialog.setItemColorKey(1, Theme.itemTextColorKey, Theme.itemIconColorKey);
                return true;
            }

            // Positions without an entry fall through here and ask to clear the whole search
            // history, confirmed through ListClickListener mode 2.
            final AlertDialog.Builder builder = new AlertDialog.Builder(instance.getParentActivity());
            builder.setTitle(LocaleController.getString(R.string.AppName, null));
            builder.setMessage(LocaleController.getString(R.string.ClearSearch, null));
            builder.setPositiveButton(LocaleController.getString(R.string.ClearButton, null).toUpperCase(), new ListClickListener(instance, 2));
            builder.setNegativeButton(LocaleController.getString(R.string.Cancel, null), null);
            instance.showDialog(builder.params);
            return true;
        } else if (view.isEnabled()) {
            // only the toggle rows get the copy/reset menu, the others copy their link right away
            if (itemPosition == instance.generalRow) {
                // Link ids follow row order in steps of 100. For example, with nextRowIndex
                // starting at 0, a long press at position 6 (storageRow) sets 800 and copies that
                // link at once.
                linkId = 100;
            } else if (itemPosition == instance.dialogsRow) {
                linkId = 200;
            } else if (itemPosition == instance.chatRow) {
                linkId = 300;
            } else if (itemPosition == instance.forwardRow) {
                linkId = 400;
            } else if (itemPosition == instance.profileRow) {
                linkId = 500;
            } else if (itemPosition == instance.contactsRow) {
                linkId = 600;
            } else if (itemPosition == instance.mainMenuRow) {
                linkId = 700;
            } else if (itemPosition == instance.storageRow) {
                linkId = 800;
            } else if (itemPosition == instance.draftsRow) {
                linkId = 900;
            } else if (itemPosition == instance.notificationRow) {
                linkId = 1000;
            } else if (itemPosition == instance.toastNotificationsRow) {
                linkId = 1100;
            } else if (itemPosition == instance.favoriteMessagesRow) {
                linkId = 1200;
            } else if (itemPosition == instance.contactChangesRow) {
                linkId = 1300;
            } else if (itemPosition == instance.specialContactRow) {
                linkId = 1400;
            } else if (itemPosition == instance.multiAccountRow) {
                linkId = 1500;
            } else if (itemPosition == instance.autoAnswerRow) {
                linkId = 1600;
            } else if (itemPosition == instance.lockRow) {
                linkId = 1700;
            } else if (itemPosition == instance.lockChatsRow) {
                linkId = 1800;
            } else if (itemPosition == instance.hiddenRow) {
                linkId = 1900;
            } else if (itemPosition == instance.hiddenAccountsRow) {
                linkId = 2000;
            } else if (itemPosition == instance.adBlockerRow) {
                linkId = 2200;
                showMenu = true;
            } else if (itemPosition == instance.timelineRow) {
                showMenu = true;
                linkId = 2300;
            } else if (itemPosition == instance.disableSecretRequestsRow) {
                showMenu = true;
                // Unlike the other rows, this row's link id is 3, not a multiple of 100.
                linkId = 3;
            }
            // Only the ad blocker, timeline and secret request rows get the Copy link / Reset
            // sheet. ChatLinkMenuListener keeps the link id and the original position for that
            // choice.
            if (showMenu) {
                final BottomSheet dialog = AlertDialogFactory.createSheet(instance.getParentActivity(), false, false, null);
                final String[] options = new String[]{LocaleController.getString(R.string.CopyLink, null), LocaleController.getString(R.string.Reset, null)};
                final int[] icons = new int[]{R.drawable.msg_link, R.drawable.ic_reset};
                final ChatLinkMenuListener listener = new ChatLinkMenuListener(linkId, position, 3, instance);

                dialog.setItems(options);
                dialog.setItemIcons(icons);
                dialog.setItemClickListener(listener);
                instance.showDialog(dialog);
                dialog.setItemColorKey(1, Theme.itemTextColorKey, Theme.itemIconColorKey);
                return true;
            } else if (linkId > 0) {
                DialogHelper.getInstance();
                AndroidUtilities.addToClipboard(DialogHelper.getSettingsLink(linkId));
                // The bulletin text is built from the LinkCopied string and the same link id that
                // was copied.
                BulletinFactory.of(instance).createCopyLinkBulletin(LinkTextBuilder.build(R.string.LinkCopied, linkId, null, " ", new StringBuilder()), instance.resourceProvider).show();
                clipboardException = true;
            }
        }
        return clipboardException;
    }
    public static int getProfileRow(TelegraphSettingsActivity instance) {
        return instance.profileRow;
    }
    public static int getNotificationRow(TelegraphSettingsActivity instance) {
        return instance.notificationRow;
    }
    public static RecyclerListView getListView(TelegraphSettingsActivity instance) {
        return instance.listView;
    }
    public static int getMultiAccountRow(TelegraphSettingsActivity instance) {
        return instance.multiAccountRow;
    }
    public static void startImportTask(TelegraphSettingsActivity instance, File file, int mask) {
        BackupManager.restoreBackup(instance.getParentActivity(), file, mask, true, instance.currentAccount, instance.getUserConfig().getUserKey());
    }
    public static int getContactChangesRow(TelegraphSettingsActivity instance) {
        return instance.contactChangesRow;
    }
    public static int getContactsRow(TelegraphSettingsActivity instance) {
        return instance.contactsRow;
    }
    /**
     * result 0 copies the settings link for linkId. Any other result is the reset path, and only
     * the secret request row has a stored value to clear.
     */
    public static void handleItemAction(TelegraphSettingsActivity instance, int linkId, int position, int result) {
        if (result == 0) {
            DialogHelper.getInstance();
            AndroidUtilities.addToClipboard(DialogHelper.getSettingsLink(linkId));
            BulletinFactory.of(instance).createCopyLinkBulletin(LinkTextBuilder.build(R.string.LinkCopied, linkId, null, " ", new StringBuilder()), instance.resourceProvider).show();
        } else {
            if (position == instance.disableSecretRequestsRow) {
                // Both the stored key and the in-memory field are cleared, so the row reads false
                // before anything reloads the preferences.
                TelegraphSettings.removePreference("privacy_disable_secret");
                TelegraphSettings.privacyDisableSecret = false;
            }
            // Rebinds just the affected row so its switch shows the reset value.
            instance.mainAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Resets every settings store to defaults and pushes the change through notifications, theme,
     * open fragments and media paths.
     */
    public static void reloadAfterSettingsChange(TelegraphSettingsActivity instance) {
        // Captured before the reset so the tablet mode value can be compared after reloading.
        boolean wasRestartRequired = TelegraphSettings.tabletMode;
        // Each store is reset before it is loaded again, so the loaded values start from the
        // cleared state rather than from stale in-memory fields.
        TelegraphSettings.resetSection(null, true);
        instance.getTSettingsUser().clearAutoAnswer(null, true);
        TelegraphSettings.loadSettings(null, true);
        instance.getTSettingsUser().loadSettings(null, true);
        // Each named menu list gets its ordering reset; a list left out here keeps its custom
        // order.
        MenuRegistry.getInstance().resetOrdering("main_page_icons2");
        MenuRegistry.getInstance().resetOrdering("dialog_options");
        MenuRegistry.getInstance().resetOrdering("chat_page_icons_1");
        MenuRegistry.getInstance().resetOrdering("chat_page_icons_2");
        MenuRegistry.getInstance().resetOrdering("message_options");
        MenuRegistry.getInstance().resetOrdering("message_multi_options");
        MenuRegistry.getInstance().resetOrdering("shared_media_items");
        MenuRegistry.getInstance().resetOrdering("direct_operation_icons");
        MenuRegistry.getInstance().resetOrdering("direct_operation_icons_out");
        MenuRegistry.getInstance().resetOrdering("folder_options");

        instance.getNotificationsController().reloadNotificationSettings();
        // Every activated account gets SETTINGS_UPDATED on its own NotificationCenter, not only
        // currentAccount.
        for (int a = 0; a < AccountConstants.getActivatedAccountsCount(); a++) {
            NotificationCenter.getInstance(AccountConstants.getActivatedAccountByIndex(a)).postNotificationName(NotificationCenter.SETTINGS_UPDATED);
        }
        Theme.resetColors(true);
        Theme.reloadTheme(instance.getParentActivity());

        // Both targets may be null, for example when the view was never created or the fragment is
        // not attached to a layout.
        if (instance.mainAdapter != null) instance.mainAdapter.notifyDataSetChanged();
        if (instance.parentLayout != null) ((ActionBarLayout) instance.parentLayout).rebuildFragments(true, true);
        ImageLoader.getInstance().checkMediaPaths();
        // Example: tabletMode false before and true after the reload forces a restart. It is also
        // forced when appVersionCode is greater than the reloaded buildVersion.
        if (wasRestartRequired != TelegraphSettings.tabletMode || AccountConstants.appVersionCode > TelegraphSettings.buildVersion) {
            instance.restartRequired = true;
            BulletinFactory.of(instance).createSimpleBulletin(LocaleController.getString(R.string.RestartApp, null)).show();
        }
    }

    /**
     * density is compared with pixel offsets from the row's edges, so it is used here as the
     * horizontal touch position in pixels.
     */
    public static void onListItemClick(TelegraphSettingsActivity instance, View view, int position, float density) {
        int j = position;
        if (instance.listView.getAdapter() == instance.searchAdapter) {
            // A negative position gives a null entry, so the branch does nothing.
            SearchEntry entry = j >= 0 ? instance.searchAdapter.getEntry(j) : null;
            if (entry != null) {
                // The action opens only when the parent is a LaunchActivity, but the recent list
                // is reordered and saved in either case.
                if (instance.getParentActivity() instanceof LaunchActivity) {
                    entry.action.open((LaunchActivity) instance.getParentActivity());
                }
                final SettingsSearchAdapter adapter = instance.searchAdapter;
                final ArrayList<SearchEntry> entries = adapter.entries;
                // Any existing copy is removed before the insert at index 0, so an entry appears
                // once in the list and moves to the top.
                final int index = entries.indexOf(entry);
                if (index >= 0) entries.remove(index);
                entries.add(0, entry);
                // When notifications are paused the adapter is not refreshed here, and the list is
                // still changed in place.
                if (!adapter.notificationsPaused) {
                    adapter.notifyDataSetChanged();
                }
                // Called only when more than 20 entries remain after the insert, with 1 and the
                // list itself.
                if (entries.size() > 20) {
                    androidx.core.app.nul_2.s(1, entries);
                }
                // A LinkedHashSet keeps the new order, and entries whose toString is equal
                // collapse into one saved string.
                final LinkedHashSet<String> recentEntries = new LinkedHashSet<>();
                for (int a = 0, b = entries.size(); a < b; a++) {
                    final SearchEntry jentry = entries.get(a);
                    // order is renumbered 0..n-1 so it matches the new list position of each
                    // entry.
                    jentry.order = a;
                    recentEntries.add(jentry.toString());
                }
                // commit writes synchronously, so the saved set matches the list before this
                // method returns.
                AccountHolder.getGlobalPrefs().edit().putStringSet("settingsSearchRecent2", recentEntries).commit();
            }
        } else {
            // f holds the new switch value; rows that only open a screen leave it false.
            boolean f = false;
            if (view.isEnabled()) {
                if (j == instance.generalRow) {
                    instance.presentFragment(new TelegraphSettingsGeneralActivity());
                } else if (j == instance.dialogsRow) {
                    instance.presentFragment(new TelegraphSettingsDialogsActivity());
                } else if (j == instance.chatRow) {
                    instance.presentFragment(new TelegraphSettingsChatActivity());
                } else if (j == instance.forwardRow) {
                    instance.presentFragment(new TelegraphSettingsForwardActivity());
                } else if (j == instance.profileRow) {
                    TelegraphSettingsProfileActivity profileActivity = new TelegraphSettingsProfileActivity(null);
                    profileActivity.mode = 0;
                    instance.presentFragment(profileActivity);
                } else if (j == instance.contactsRow) {
                    instance.presentFragment(new TelegraphSettingsContactsActivity());
                } else if (j == instance.mainMenuRow) {
                    instance.presentFragment(new TelegraphSettingsMainMenuActivity());
                } else if (j == instance.storageRow) {
                    instance.presentFragment(new TelegraphSettingsStorageActivity());
                } else if (j == instance.draftsRow) {
                    instance.presentFragment(new TelegraphSettingsDraftsActivity(null));
                } else if (j == instance.notificationRow) {
                    instance.presentFragment(new TelegraphSettingsNotificationActivity());
                } else if (j == instance.toastNotificationsRow) {
                    instance.presentFragment(new TelegraphSettingsToastNotificationsActivity());
                } else if (j == instance.timelineRow) {
                    instance.presentFragment(new TelegraphSettingsTimeLineActivity());
                } else if (j == instance.favoriteMessagesRow) {
                    instance.presentFragment(new TelegraphSettingsFavoriteMessagesActivity());
                } else if (j == instance.contactChangesRow) {
                    instance.presentFragment(new TelegraphSettingsContactChangesActivity());
                } else if (j == instance.specialContactRow) {
                    instance.presentFragment(new TelegraphSettingsSpecialContactActivity());
                } else if (j == instance.multiAccountRow) {
                    instance.presentFragment(new TelegraphSettingsMultiAccountActivity());
                } else if (j == instance.autoAnswerRow) {
                    instance.presentFragment(new TelegraphSettingsAutoAnswerActivity(null));
                } else if (j == instance.lockRow) {
                    instance.presentFragment(PasscodeActivity.newInstance());
                } else if (j == instance.lockChatsRow) {
                    instance.presentFragment(TSettingsLockChatsActivity.createFragment());
                } else if (j == instance.hiddenRow) {
                    instance.presentFragment(TSettingsHiddenSectionActivity.newInstance());
                } else if (j == instance.hiddenAccountsRow) {
                    instance.presentFragment(TSettingsHiddenAccountsActivity.createInstance());
                } else if (j == instance.adBlockerRow) {
                    // a tap on the switch side toggles the blocker, elsewhere opens its screen
                    if (LocaleController.isRTL && density <= AndroidUtilities.dp(76) || !LocaleController.isRTL && density >= view.getMeasuredWidth() - AndroidUtilities.dp(76)) {
                        f = !TelegraphSettings.adBlockerEnable;
                        TelegraphSettings.adBlockerEnable = f;
                        // The field and the stored key are both updated, so the value survives
                        // without a reload.
                        TelegraphSettings.putBoolean2("ad_blocker_enable", f);
                    } else {
                        instance.presentFragment(new TelegraphSettingsAdBlockerActivity());
                    }
                } else if (j == instance.disableSecretRequestsRow) {
                    // Unlike the ad blocker row, any tap on this row flips the value; there is no
                    // touch-zone test.
                    f = !TelegraphSettings.privacyDisableSecret;
                    TelegraphSettings.privacyDisableSecret = f;
                    TelegraphSettings.putBoolean2("privacy_disable_secret", f);
                }
                // A TextCheckCell is updated on any tap. A TextCheckValueCell is updated only
                // inside the same edge zone the ad blocker branch uses.
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(f);
                } else if (view instanceof TextCheckValueCell && (LocaleController.isRTL && density <= AndroidUtilities.dp(76) || !LocaleController.isRTL && density >= view.getMeasuredWidth() - AndroidUtilities.dp(76))) {
                    ((TextCheckValueCell) view).setChecked(f);
                }
            }
        }
    }
    /**
     * Same copy path as handleItemAction for result 0. Any other result asks to clear the search
     * history, confirmed through ListClickListener mode 3.
     */
    public static void handleRecentItemClick(TelegraphSettingsActivity instance, int linkId, int result) {
        if (result == 0) {
            DialogHelper.getInstance();
            AndroidUtilities.addToClipboard(DialogHelper.getSettingsLink(linkId));
            BulletinFactory.of(instance).createCopyLinkBulletin(LinkTextBuilder.build(R.string.LinkCopied, linkId, null, " ", new StringBuilder()), instance.resourceProvider).show();
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(instance.getParentActivity());
            builder.setTitle(LocaleController.getString(R.string.AppName, null));
            builder.setMessage(LocaleController.getString(R.string.ClearSearch, null));
            builder.setPositiveButton(LocaleController.getString(R.string.ClearButton, null).toUpperCase(), new ListClickListener(instance, 3));
            builder.setNegativeButton(LocaleController.getString(R.string.Cancel, null), null);
            instance.showDialog(builder.params);
        }
    }
    /**
     * restore picks the header and button text and adds the info line. The rows and bits are the
     * same for backup and restore.
     */
    public static void showBackupRestoreDialog(TelegraphSettingsActivity instance, boolean restore, File file) {
        BottomSheet dialog = AlertDialogFactory.createSheet(instance.getParentActivity(), false, false, null);
        if (restore) {
            AlertDialogFactory.setHeader(null, R.string.RestoreUserSettings, dialog, dialog, false);
        } else {
            AlertDialogFactory.setHeader(null, R.string.BackupUserSettings, dialog, dialog, false);
        }
        // Parallel arrays: toUpdate holds each row's checked state (all true at first) and
        // restoreOption its bit. With all ten checked the mask is 1|3072|2|4|16|32|64|256|512|4096
        // = 8055.
        boolean[] toUpdate = new boolean[10];
        int[] restoreOption = new int[10];
        LinearLayout linearLayout = new LinearLayout(instance.getParentActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        for (int a = 0; a < toUpdate.length; a++) {
            String name;
            if (a == 0) {
                restoreOption[a] = 1;
                name = LocaleController.getString(R.string.BackupRestoreUser1, null);
                toUpdate[a] = true;
            } else if (a == 1) {
                // The only option here that carries two bits (1024 and 2048).
                restoreOption[a] = 3072;
                name = LocaleController.getString(R.string.ContactTracker, null);
                toUpdate[a] = true;
            } else if (a == 2) {
                restoreOption[a] = 2;
                name = LocaleController.getString(R.string.BackupRestoreUser2, null);
                toUpdate[a] = true;
            } else if (a == 3) {
                restoreOption[a] = 4;
                name = LocaleController.getString(R.string.BackupRestoreUser3, null);
                toUpdate[a] = true;
            } else if (a == 4) {
                restoreOption[a] = 16;
                name = LocaleController.getString(R.string.BackupRestoreUser5, null);
                toUpdate[a] = true;
            } else if (a == 5) {
                restoreOption[a] = 32;
                name = LocaleController.getString(R.string.BackupRestoreUser6, null);
                toUpdate[a] = true;
            } else if (a == 6) {
                restoreOption[a] = 64;
                name = LocaleController.getString(R.string.BackupRestoreUser7, null);
                toUpdate[a] = true;
            } else if (a == 7) {
                restoreOption[a] = 256;
                name = LocaleController.getString(R.string.BackupRestoreUser9, null);
                toUpdate[a] = true;
            } else if (a == 8) {
                restoreOption[a] = 512;
                name = LocaleController.getString(R.string.BackupRestoreUser10, null);
                toUpdate[a] = true;
            } else {
                restoreOption[a] = 4096;
                name = LocaleController.getString(R.string.BackupRestoreUser11, null);
                toUpdate[a] = true;
            }
            CheckBoxCell checkBoxCell = new CheckBoxCell(instance.getParentActivity(), 1);
            // The tag is the option index. Every row's CheckRowClickListener gets the same
            // toUpdate array that the button's listener later reads.
            checkBoxCell.setTag(a);
            checkBoxCell.setBackground(Theme.getSelectorBackground(false));
            linearLayout.addView(checkBoxCell, LayoutHelper.createLinear(-1, 48));
            checkBoxCell.setTextAndCheck(name, "", toUpdate[a], true, false);
            checkBoxCell.setOnClickListener(new CheckRowClickListener(toUpdate, 18));
        }
        if (restore) {
            TextInfoCell cell = new TextInfoCell(instance.getParentActivity(), null);
            cell.setText(LocaleController.getString(R.string.RestoreInfo, null));
            cell.setTextColor(Theme.infoColorKey);
            linearLayout.addView(cell, LayoutHelper.createLinear(-1, 48));
        }

        TextButton button = new TextButton(instance.getParentActivity(), 1, null);
        button.setBackground(Theme.getSelectorBackground(false));
        button.setText(LocaleController.getString(restore ? R.string.RestoreSettings : R.string.Backup, null).toUpperCase());
        button.setTextColor(Theme.getColor(null, Theme.buttonColorKey, false));
        // Mode 1 marks this as the user settings sheet; the public sheet passes 0.
        button.setOnClickListener(new BackupRestoreClickListener(instance, toUpdate, restoreOption, restore, file, 1));
        linearLayout.addView(button, LayoutHelper.createLinear(-1, 48));
        dialog.setCustomView(linearLayout);
        // Touches outside do not close the sheet.
        dialog.setDismissOnTouchOutside(false);
        dialog.setFullWidth(false);
        instance.showDialog(dialog);
    }
    public static int getDraftsRow(TelegraphSettingsActivity instance) {
        return instance.draftsRow;
    }
    public static int getFavoriteMessagesRow(TelegraphSettingsActivity instance) {
        return instance.favoriteMessagesRow;
    }

    /**
     * Same layout as showBackupRestoreDialog, with seven public options. With all checked the mask
     * is 1|256|4|8|32|64|128 = 493.
     */
    public static void showPublicBackupRestoreDialog(TelegraphSettingsActivity instance, boolean restore, File file) {
        BottomSheet dialog = AlertDialogFactory.createSheet(instance.getParentActivity(), false, false, null);
        if (restore) {
            AlertDialogFactory.setHeader(null, R.string.RestorePublicSettings, dialog, dialog, false);
        } else {
            AlertDialogFactory.setHeader(null, R.string.BackupPublicSettings, dialog, dialog, false);
        }
        boolean[] toUpdate = new boolean[7];
        int[] restoreOption = new int[7];
        LinearLayout linearLayout = new LinearLayout(instance.getParentActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        for (int a = 0; a < toUpdate.length; a++) {
            String name;
            if (a == 0) {
                restoreOption[a] = 1;
                name = LocaleController.getString(R.string.BackupRestorePublic1, null);
                toUpdate[a] = true;
            } else if (a == 1) {
                // Bits are not in index order: index 1 carries 256, while 4, 8, 32, 64 and 128
                // follow.
                restoreOption[a] = 256;
                name = LocaleController.getString(R.string.BackupRestorePublic2, null);
                toUpdate[a] = true;
            } else if (a == 2) {
                restoreOption[a] = 4;
                name = LocaleController.getString(R.string.BackupRestorePublic3, null);
                toUpdate[a] = true;
            } else if (a == 3) {
                restoreOption[a] = 8;
                name = LocaleController.getString(R.string.BackupRestorePublic4, null);
                toUpdate[a] = true;
            }  else if (a == 4) {
                restoreOption[a] = 32;
                name = LocaleController.getString(R.string.BackupRestorePublic6, null);
                toUpdate[a] = true;
            } else if (a == 5) {
                restoreOption[a] = 64;
                name = LocaleController.getString(R.string.BackupRestorePublic7, null);
                toUpdate[a] = true;
            } else {
                restoreOption[a] = 128;
                name = LocaleController.getString(R.string.BackupRestorePublic8, null);
                toUpdate[a] = true;
            }
            CheckBoxCell checkBoxCell = new CheckBoxCell(instance.getParentActivity(), 1);
            checkBoxCell.setTag(a);
            checkBoxCell.setBackground(Theme.getSelectorBackground(false));
            linearLayout.addView(checkBoxCell, LayoutHelper.createLinear(-1, 48));
            checkBoxCell.setTextAndCheck(name, "", toUpdate[a], true, false);
            checkBoxCell.setOnClickListener(new CheckRowClickListener(toUpdate, 17));
        }

        if (restore) {
            TextInfoCell cell = new TextInfoCell(instance.getParentActivity(), null);
            cell.setText(LocaleController.getString(R.string.RestoreInfo, null));
            cell.setTextColor(Theme.infoColorKey);
            linearLayout.addView(cell, LayoutHelper.createLinear(-1, 48));
        }

        TextButton button = new TextButton(instance.getParentActivity(), 1, null);
        button.setBackground(Theme.getSelectorBackground(false));
        button.setText(LocaleController.getString(restore ? R.string.RestoreSettings : R.string.Backup, null).toUpperCase());
        button.setTextColor(Theme.getColor(null, Theme.buttonColorKey, false));
        // Mode 0 marks the public sheet for BackupRestoreClickListener.
        button.setOnClickListener(new BackupRestoreClickListener(instance, toUpdate, restoreOption, restore, file, 0));
        linearLayout.addView(button, LayoutHelper.createLinear(-1, 48));
        dialog.setCustomView(linearLayout);
        dialog.setDismissOnTouchOutside(false);
        dialog.setFullWidth(false);
        instance.showDialog(dialog);
    }
    /**
     * Same mask building and activity check as runPublicSettingsBackupRestore. Here
     * InitialRestoreListener gets mode 0 and createBackup gets true as its fourth argument.
     */
    public static void runSettingsBackupRestore(TelegraphSettingsActivity instance, boolean[] toUpdate, int[] restoreOption, boolean isExport, File file) {
        instance.dismissCurrentDialog();
        int restoreFlags = 0;
        for (int a = 0; a < toUpdate.length; a++) {
            if (toUpdate[a]) {
                restoreFlags |= restoreOption[a];
            }
        }
        if (instance.getParentActivity() == null) {
            return;
        }
        if (isExport) {
            AlertDialog.Builder builder = new AlertDialog.Builder(instance.getParentActivity());
            builder.setTitle(LocaleController.getString(R.string.RestoreSettings, null));
            builder.setMessage(LocaleController.getString(R.string.RestoreAlert, null));
            builder.setPositiveButton(LocaleController.getString(R.string.OK, null), new InitialRestoreListener(instance, file, restoreFlags, 0));
            builder.setNegativeButton(LocaleController.getString(R.string.Cancel, null), null);
            // Shown through Theme.showDialog, not instance.showDialog, because the fragment's
            // current dialog was just dismissed above.
            Theme.showDialog(builder.create());
        } else {
            BackupManager.createBackup(instance.getParentActivity(), file, restoreFlags, true, instance.currentAccount, instance.getUserConfig().getUserKey());
        }
    }


    @Override
    public final ArrayList<SettingsThemeDescription> getThemeDescriptions() {
        // Theme entries are keyed by cell class and field name, so a new cell type in the adapters
        // needs matching entries here to follow theme changes.
        ArrayList<SettingsThemeDescription> themeDescriptions = new ArrayList<>();
        // The first entry has flag 16 and no field name and applies backgroundKey to all eight
        // cell classes listed.
        themeDescriptions.add(new SettingsThemeDescription(listView, 16, new Class[]{TextSettingsCell.class, HeaderCell2.class, TextValueCell.class, TextCheckCell.class, TextCheckValueCell.class, TextInfoCell.class, TextValueImageCell.class, TextValueIconCell.class}, null, null, null, Theme.backgroundKey));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextSettingsCell.class}, new String[]{"textView"}, null, null, null, Theme.settingsTextKey));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{HeaderCell2.class}, new String[]{"textView"}, null, null, null, Theme.headerTextKey));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{HeaderCell2.class}, new String[]{"valueTextView"}, null, null, null, Theme.headerValueKey));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextValueCell.class}, new String[]{"textView"}, null, null, null, Theme.headerTextKey));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextValueCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.headerValueKey));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextInfoCell.class}, new String[]{"textView"}, null, null, null, Theme.infoTextKey));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"textView"}, null, null, null, Theme.headerTextKey));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.headerValueKey));
        // The checkBox field is listed twice, once with checkBoxKey and once with
        // checkBoxCheckedKey.
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.checkBoxKey));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.checkBoxCheckedKey));

        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckValueCell.class}, new String[]{"textView"}, null, null, null, Theme.headerTextKey));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckValueCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.headerValueKey));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckValueCell.class}, new String[]{"checkBox"}, null, null, null, Theme.checkBoxKey));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckValueCell.class}, new String[]{"checkBox"}, null, null, null, Theme.checkBoxCheckedKey));

        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextValueImageCell.class}, new String[]{"textView"}, null, null, null, Theme.headerTextKey));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextValueImageCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.headerValueKey));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextValueImageCell.class}, new String[]{"valueImageView"}, null, null, null, Theme.iconKey));

        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextIconCell.class}, new String[]{"textView"}, null, null, null, Theme.headerTextKey));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextIconCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.headerValueKey));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextIconCell.class}, new String[]{"imageView"}, null, null, null, Theme.iconKey));

        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextValueIconCell.class}, new String[]{"textView"}, null, null, null, Theme.headerTextKey));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextValueIconCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.valueKey));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextValueIconCell.class}, new String[]{"imageView"}, null, null, null, Theme.iconKey));

        return themeDescriptions;
    }

    /**
     * While searching, the back press only closes the search when notify is true, and returns
     * false without calling super. Outside search the base class handles it.
     */
    @Override
    public final boolean onBackPressed(boolean notify) {
        if (isSearching) {
            if (notify) {
                simpleActionBar.closeSearch(true);
            }
            return false;
        }
        return super.onBackPressed(notify);
    }
}
