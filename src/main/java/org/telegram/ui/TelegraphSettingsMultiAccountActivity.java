/*
 * Builds a settings screen of nine list rows for multi-account options. Each row's position is
 * fixed in onFragmentCreate before createView wires up the list, the adapter and the click
 * handlers. Tapping a row either flips one of three boolean flags in TelegraphSettings and saves
 * it, or opens a 0–100 slider whose result goes through setActiveAccountCount. Long-pressing a
 * setting row opens a sheet that routes to onDialogItemClick, which copies a link or resets that
 * setting; the action bar's reset item runs the same reset for all five setting rows. Lowering the
 * maximum below the current active account count sets restartRequired, and the app restarts when
 * the fragment is destroyed.
 */
package org.telegram.ui;

import android.content.Context;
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
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.ActionBarPopupWindow;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.SettingsThemeDescription;
import org.telegram.ui.Cells.HeaderCell2;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Components.BulletinFactory;
import org.telegram.ui.Components.RecyclerListView;

public class TelegraphSettingsMultiAccountActivity extends BaseFragment {

    private RecyclerListView listView;
    @Keep
    private LinearLayoutManager layoutManager;
    public MultiAccountAdapter adapter;
    /**
     * Set when the maximum active account count ends up below UserConfig.activeAccountCount.
     * onFragmentDestroy reads it to restart the app, so the new limit takes effect only after the
     * user leaves this screen.
     */
    public boolean restartRequired;

    /**
     * Counts rows as onFragmentCreate hands out indices; after it runs it holds 9, one past the
     * last row index.
     */
    public int rowCount = 0;

    /**
     * Row indices in list order, 0 through 8. The two section rows and the two info rows hold no
     * setting, and the tap and long-press handlers do not act on them.
     */
    private int multiAccountSectionRow;
    private int showNameInTitleRow;
    private int manualSortRow;
    private int numberingListRow;
    private int maxActiveAccountRow;
    private int maxActiveAccountInfoRow;
    private int startActiveAccountRow;
    private int startActiveAccountInfoRow;
    private int multiAccountSectionRow2;

    public TelegraphSettingsMultiAccountActivity() {
        super(null);
    }

    @Override
    public boolean onFragmentCreate() {
        // The order of these assignments is the on-screen order: the section header gets 0,
        // showNameInTitleRow 1, and so on up to multiAccountSectionRow2 at 8. Every handler
        // compares positions against these fields, so inserting a line here shifts all later
        // indices.
        multiAccountSectionRow = rowCount++;
        showNameInTitleRow = rowCount++;
        manualSortRow = rowCount++;
        numberingListRow = rowCount++;
        maxActiveAccountRow = rowCount++;
        maxActiveAccountInfoRow = rowCount++;
        startActiveAccountRow = rowCount++;
        startActiveAccountInfoRow = rowCount++;
        multiAccountSectionRow2 = rowCount++;
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        // The restart happens here rather than when the limit changed, so several changes in one
        // visit lead to a single restart.
        if (restartRequired) {
            AndroidUtilities.restartApp();
        }
        super.onFragmentDestroy();
    }

    @Override
    public View createView(Context context) {
        setHasOwnBackground(true);
        simpleActionBar.setBackButtonImage(R.drawable.ic_ab_back);
        simpleActionBar.setTitle(LocaleController.getString(R.string.TelegraphSettings, null));
        simpleActionBar.setSubtitle(LocaleController.getString(R.string.MultiAccountSection, null));
        // -1 is the back button; the reset item added below with id 0 resets every setting row
        // in this section.
        simpleActionBar.setActionBarMenuOnItemClick(id -> {
            if (id == -1) {
                finishFragment();
            } else if (id == 0) {
                // Passing which = 1 selects the reset branch of onDialogItemClick; the id 0 is
                // read only by the copy branch. Each call also rebinds its own row, and the
                // maximum row may set restartRequired.
                for (int row : new int[]{showNameInTitleRow, manualSortRow, numberingListRow, maxActiveAccountRow, startActiveAccountRow}) {
                    onDialogItemClick(this, 0, row, 1);
                }
            }
        });
        simpleActionBar.createMenu().addItem(0, R.drawable.ic_reset, AndroidUtilities.dp(48.0f), LocaleController.getString(R.string.ResetTelegraphSection, null));

        FrameLayout frameLayout = new FrameLayout(context);
        fragmentView = frameLayout;

        listView = new RecyclerListView(context);
        listView.setSections();
        listView.setSectionsDrawBackground(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setLayoutManager(layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        frameLayout.addView(listView, org.telegram.ui.Components.LayoutHelper.createFrame(-1, -1, 51));

        listView.setAdapter(adapter = new MultiAccountAdapter(this, context));
        // Both listeners delegate to the static handlers and pass this fragment, so those handlers
        // can read its private row indices and its adapter.
        listView.setOnItemClickListener((view, position) -> handleItemClick(this, view, position));
        listView.setOnItemLongClickListener((view, position) -> handleItemLongClick(this, view, position));
        return fragmentView;
    }

    @Override
    public RecyclerListView getListViewForSimpleGlass() {
        return listView;
    }

    @Override
    public boolean isSupportEdgeToEdge() {
        return true;
    }

    @Override
    public boolean useSimpleActionBar() {
        return true;
    }

    @Override
    public ArrayList getThemeDescriptions() {
        ArrayList<SettingsThemeDescription> themeDescriptions = new ArrayList<>();

        // The first entry colors the background of all three cell types; the later entries target
        // the child views named by the strings in each cell type.
        themeDescriptions.add(new SettingsThemeDescription(listView, 16, new Class[]{TextSettingsCell.class, HeaderCell2.class, TextCheckCell.class}, null, null, null, Theme.key_cellBackground));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextSettingsCell.class}, new String[]{"textView"}, null, null, null, Theme.key_settingsCellText));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{HeaderCell2.class}, new String[]{"textView"}, null, null, null, Theme.key_cellText));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{HeaderCell2.class}, new String[]{"valueTextView"}, null, null, null, Theme.key_headerValueText));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"textView"}, null, null, null, Theme.key_cellText));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.key_cellValueText));
        // checkBox is listed twice so the switch gets both its unchecked and its checked track
        // color.
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_switchTrack));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_switchTrackChecked));

        return themeDescriptions;
    }

    @Override
    public void onBecomeFullyVisible() {
        super.onBecomeFullyVisible();
        // Rebinds every row so values changed while another screen was on top are shown. The
        // adapter is null until createView has run, hence the check.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * These static accessors give code outside the class the private row indices of a given
     * fragment instance.
     */
    public static int getNumberingListRow(TelegraphSettingsMultiAccountActivity fragment) {
        return fragment.numberingListRow;
    }

    public static int getMultiAccountSectionRow(TelegraphSettingsMultiAccountActivity fragment) {
        return fragment.multiAccountSectionRow;
    }

    public static int getShowNameInTitleRow(TelegraphSettingsMultiAccountActivity fragment) {
        return fragment.showNameInTitleRow;
    }

    public static int getManualSortRow(TelegraphSettingsMultiAccountActivity fragment) {
        return fragment.manualSortRow;
    }

    public static int getMaxActiveAccountRow(TelegraphSettingsMultiAccountActivity fragment) {
        return fragment.maxActiveAccountRow;
    }

    public static int getStartActiveAccountRow(TelegraphSettingsMultiAccountActivity fragment) {
        return fragment.startActiveAccountRow;
    }

    public static int getMaxActiveAccountInfoRow(TelegraphSettingsMultiAccountActivity fragment) {
        return fragment.maxActiveAccountInfoRow;
    }

    public static int getStartActiveAccountInfoRow(TelegraphSettingsMultiAccountActivity fragment) {
        return fragment.startActiveAccountInfoRow;
    }

    public static int getMultiAccountSectionRow2(TelegraphSettingsMultiAccountActivity fragment) {
        return fragment.multiAccountSectionRow2;
    }

    /**
     * Values of 0 or below are stored as 1, so a count is always at least 1; for example, dragging
     * the slider to 0 saves 1. Any row other than maxActiveAccountRow is treated as the start
     * count row, so callers must pass one of those two rows.
     */
    public static void setActiveAccountCount(TelegraphSettingsMultiAccountActivity fragment, int row, int value) {
        if (row == fragment.maxActiveAccountRow) {
            TelegraphSettings.multiAccountMaxActiveCount = value > 0 ? value : 1;
            TelegraphSettings.putInt2("multi_account_max_active_count", TelegraphSettings.multiAccountMaxActiveCount);
            // Example: with 3 accounts active and a new maximum of 2, the restart flag is set and
            // a restart bulletin is shown. Raising the maximum again does not clear a flag set
            // earlier.
            if (UserConfig.activeAccountCount > TelegraphSettings.multiAccountMaxActiveCount) {
                fragment.restartRequired = true;
                BulletinFactory.of(fragment).createSimpleBulletin(LocaleController.getString(R.string.RestartApp, null)).show();
            }
        } else {
            TelegraphSettings.multiAccountStartActiveCount = value > 0 ? value : 1;
            TelegraphSettings.putInt2("multi_account_start_active_count", TelegraphSettings.multiAccountStartActiveCount);
        }
        // The whole list is rebound because a slider row's displayed value has changed.
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }

    public static void handleItemClick(TelegraphSettingsMultiAccountActivity fragment, View view, int position) {
        // Taps on disabled rows are ignored entirely.
        if (!view.isEnabled()) return;
        // Holds the flag's new value for the three toggle rows and stays false for every other
        // row.
        boolean checked = false;
        if (position == fragment.showNameInTitleRow) {
            // The in-memory flag is flipped first and the same value is then saved, so memory and
            // storage agree after each tap.
            checked = (TelegraphSettings.multiAccountShowNameInTitle = !TelegraphSettings.multiAccountShowNameInTitle);
            TelegraphSettings.putBoolean2("multi_account_show_name_in_title", checked);
        } else if (position == fragment.manualSortRow) {
            checked = (TelegraphSettings.multiAccountSortType = !TelegraphSettings.multiAccountSortType);
            TelegraphSettings.putBoolean2("multi_account_sort_type", checked);
        } else if (position == fragment.numberingListRow) {
            checked = (TelegraphSettings.multiAccountNumberingList = !TelegraphSettings.multiAccountNumberingList);
            TelegraphSettings.putBoolean2("multi_account_numbering_list", checked);
        } else if (position == fragment.maxActiveAccountRow || position == fragment.startActiveAccountRow) {
            // The slider spans 0 to 100 and starts at the current count for the tapped row. Its
            // callback runs setActiveAccountCount later, after this method has returned.
            DialogHelper.showSliderDialog(fragment, fragment.getParentActivity(), LocaleController.getString(position == fragment.maxActiveAccountRow ? R.string.MultiAccountMaxActiveCount : R.string.MultiAccountStartActiveCount, null), 0, 100, position == fragment.maxActiveAccountRow ? TelegraphSettings.multiAccountMaxActiveCount : TelegraphSettings.multiAccountStartActiveCount, count -> setActiveAccountCount(fragment, position, count));
        }
        // The switch is updated in place only when the tapped view is a TextCheckCell.
        if (view instanceof TextCheckCell) {
            ((TextCheckCell) view).setChecked(checked);
        }
    }

    /**
     * Returns true, consuming the long press, for the five setting rows on an enabled view; every
     * other case returns false.
     */
    public static boolean handleItemLongClick(TelegraphSettingsMultiAccountActivity fragment, View view, int position) {
        if (view.isEnabled()) {
            int linkCopied = 0;
            boolean hasLink = false;
            if (position == fragment.showNameInTitleRow) {
                hasLink = true;
                // Each id is passed both to getSettingLink and to LinkTextBuilder, so each setting
                // row has its own id.
                linkCopied = 1501;
            } else if (position == fragment.manualSortRow) {
                hasLink = true;
                linkCopied = 1502;
            } else if (position == fragment.numberingListRow) {
                hasLink = true;
                linkCopied = 1503;
            } else if (position == fragment.maxActiveAccountRow) {
                hasLink = true;
                linkCopied = 1504;
            } else if (position == fragment.startActiveAccountRow) {
                hasLink = true;
                linkCopied = 1505;
            }
            if (hasLink) {
                // The id is copied into an effectively final local so the lambda below can capture
                // it.
                int linkId = linkCopied;
                BottomSheet popupWindow = AlertDialogFactory.createSheet(fragment.getParentActivity(), false, false, null);
                popupWindow.setItems(new String[]{LocaleController.getString(R.string.CopyLink, null), LocaleController.getString(R.string.Reset, null)}, new int[]{R.drawable.msg_link, R.drawable.ic_reset}, (dialog, which) -> onDialogItemClick(fragment, linkId, position, which));
                fragment.showDialog(popupWindow);
                // Entry 1, Reset, gets its text and icon colors after the sheet has been shown.
                popupWindow.setItemColorKey(1, Theme.key_resetItemText, Theme.key_resetItemIcon);
                return true;
            } else if (linkCopied > 0) {
                AndroidUtilities.addToClipboard(DialogHelper.getInstance().getSettingLink(linkCopied));
                BulletinFactory.of(fragment).createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, linkCopied, null, " ", new StringBuilder()), fragment.resourceProvider).show();
                return true;
            }
        }
        return false;
    }

    // Item 0 copies the setting's link; any other item resets the setting to its default.
    public static void onDialogItemClick(TelegraphSettingsMultiAccountActivity fragment, int id, int row, int which) {
        // For any which other than 0, the stored key is removed and the in-memory field is set to
        // a fixed value. Those values are false for name-in-title and numbering, true for sort
        // type, and 10 for both counts.
        if (which == 0) {
            AndroidUtilities.addToClipboard(DialogHelper.getInstance().getSettingLink(id));
            BulletinFactory.of(fragment).createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, id, null, " ", new StringBuilder()), fragment.resourceProvider).show();
        } else {
            if (row == fragment.showNameInTitleRow) {
                TelegraphSettings.removePreference("multi_account_show_name_in_title");
                TelegraphSettings.multiAccountShowNameInTitle = false;
            } else if (row == fragment.manualSortRow) {
                TelegraphSettings.removePreference("multi_account_sort_type");
                TelegraphSettings.multiAccountSortType = true;
            } else if (row == fragment.numberingListRow) {
                TelegraphSettings.removePreference("multi_account_numbering_list");
                TelegraphSettings.multiAccountNumberingList = false;
            } else if (row == fragment.maxActiveAccountRow) {
                TelegraphSettings.removePreference("multi_account_max_active_count");
                TelegraphSettings.multiAccountMaxActiveCount = 10;
                // This is the same restart check as in setActiveAccountCount. For example, with 12
                // active accounts, resetting the maximum to 10 flags a restart.
                if (UserConfig.activeAccountCount > TelegraphSettings.multiAccountMaxActiveCount) {
                    fragment.restartRequired = true;
                    BulletinFactory.of(fragment).createSimpleBulletin(LocaleController.getString(R.string.RestartApp, null)).show();
                }
            } else if (row == fragment.startActiveAccountRow) {
                TelegraphSettings.removePreference("multi_account_start_active_count");
                TelegraphSettings.multiAccountStartActiveCount = 10;
            }
            // Only the affected row is rebound here, unlike setActiveAccountCount, which rebinds
            // the whole list.
            fragment.adapter.notifyItemChanged(row);
        }
    }

}
