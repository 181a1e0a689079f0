/*
 * Builds a settings screen of fonts, screen layout, icons, speed boosts and assorted toggles as
 * one RecyclerListView whose row positions are numbered once in onFragmentCreate and then compared
 * against in every click, long-click and reset handler. createView wires the list to
 * GeneralSettingsAdapter and listener objects, which call back into the public static methods
 * here, so those methods take the fragment as their first argument. Each setting lives as a static
 * field on TelegraphSettings and is persisted by key; handlers update both, then refresh the
 * affected row. A tablet-mode change sets restartRequired, which onFragmentDestroy turns into an
 * app restart.
 */
package org.telegram.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.telegram.messenger.AccountConstants;
import org.telegram.messenger.AlertDialogFactory;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.ActionBarPopupWindow;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.NavigationLayout;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Cells.HeaderCell2;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextInfoPrivacyCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Cells.TextValueCell;
import org.telegram.ui.Components.BulletinFactory;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.ScreenLayoutCell;

import org.telegram.ui.Cells.ListItemCell;
import org.telegram.ui.Components.LayoutHelper;

/**
 * Row index fields hold positions handed out by onFragmentCreate; an index of -1 marks a row that
 * is not in the list, which only tabletModeRow can be.
 */
public class TelegraphSettingsGeneralActivity extends BaseFragment {
    private int appIconHeaderRow;
    private int appIconSelectorRow;
    private int appIconShadowRow;
    private int animationTypeRow;
    private int backgroundPasscodeRow;
    private int boostDownloadSpeedHeaderRow;
    private int boostDownloadSpeedSelectorRow;
    private int boostDownloadSpeedInfoRow;
    private int boostDownloadSpeedShadowRow;
    private int boostUploadSpeedRow;
    private int callSettingsRow;
    private int formatTimeWithSecondsRow;
    private int groupAvatarOpenRow;
    private int notificationIconHeaderRow;
    private int notificationIconSelectorRow;
    private int notificationIconShadowRow;
    private int onlineIndicatorRow;
    private int persianDateRow;
    private int scratchNumberRow;
    private int screenLayoutHeaderRow;
    private int screenLayoutSelectorRow;
    private int screenLayoutShadowRow;
    private int tabletModeRow;
    private int userAvatarOpenRow;
    private int fontSectionRow;
    private int fontSectionRow2;
    private int fontRow;
    private int fontBoldRow;
    private int fontItalicRow;
    private int fontMonoRow;
    private int fontPaintingRow;
    private int sectionRow;
    private int sectionRow2;
    /**
     * Set when tablet mode changes, either by its toggle or by a section reset; onFragmentDestroy
     * reads it to decide whether to restart the app.
     */
    public boolean restartRequired;

    private RecyclerListView listView;
    /**
     * Public so that code holding the fragment can refresh rows; it stays null until createView
     * runs, which is why most handlers check it first.
     */
    public GeneralSettingsAdapter adapter;

    /**
     * Assigned in createView at the same moment it is installed on the list, and kept in a field
     * for the fragment's lifetime.
     */
    @Keep
    private LinearLayoutManager layoutManager;

    /**
     * Running counter used to number rows; after onFragmentCreate it equals the total row count,
     * 33 on a tablet and 32 otherwise.
     */
    public int rowCount = 0;

    public TelegraphSettingsGeneralActivity() {
        super(null);
    }

    // Static accessors for the row positions and fragment state.

    public static int getUserAvatarOpenRow(TelegraphSettingsGeneralActivity activity) {
        return activity.userAvatarOpenRow;
    }

    public static int getGroupAvatarOpenRow(TelegraphSettingsGeneralActivity activity) {
        return activity.groupAvatarOpenRow;
    }

    public static int getBoostUploadSpeedRow(TelegraphSettingsGeneralActivity activity) {
        return activity.boostUploadSpeedRow;
    }

    public static int currentAccountOf(TelegraphSettingsGeneralActivity activity) {
        return activity.currentAccount;
    }

    public static int getFormatTimeWithSecondsRow(TelegraphSettingsGeneralActivity activity) {
        return activity.formatTimeWithSecondsRow;
    }

    public static int getPersianDateRow(TelegraphSettingsGeneralActivity activity) {
        return activity.persianDateRow;
    }

    public static int getBackgroundPasscodeRow(TelegraphSettingsGeneralActivity activity) {
        return activity.backgroundPasscodeRow;
    }

    public static int getScratchNumberRow(TelegraphSettingsGeneralActivity activity) {
        return activity.scratchNumberRow;
    }

    public static int getTabletModeRow(TelegraphSettingsGeneralActivity activity) {
        return activity.tabletModeRow;
    }

    public static int getCallSettingsRow(TelegraphSettingsGeneralActivity activity) {
        return activity.callSettingsRow;
    }

    public static int getOnlineIndicatorRow(TelegraphSettingsGeneralActivity activity) {
        return activity.onlineIndicatorRow;
    }

    public static int getBoostDownloadSpeedInfoRow(TelegraphSettingsGeneralActivity activity) {
        return activity.boostDownloadSpeedInfoRow;
    }

    public static int getBoostDownloadSpeedSelectorRow(TelegraphSettingsGeneralActivity activity) {
        return activity.boostDownloadSpeedSelectorRow;
    }

    public static int getSectionRow2(TelegraphSettingsGeneralActivity activity) {
        return activity.sectionRow2;
    }

    /**
     * Returns the same parentLayout field as navigationLayoutOf below.
     */
    public static NavigationLayout parentLayoutOf(TelegraphSettingsGeneralActivity activity) {
        return activity.parentLayout;
    }

    public static int getFontSectionRow2(TelegraphSettingsGeneralActivity activity) {
        return activity.fontSectionRow2;
    }

    public static int getAppIconShadowRow(TelegraphSettingsGeneralActivity activity) {
        return activity.appIconShadowRow;
    }

    public static int getNotificationIconShadowRow(TelegraphSettingsGeneralActivity activity) {
        return activity.notificationIconShadowRow;
    }

    public static int getScreenLayoutShadowRow(TelegraphSettingsGeneralActivity activity) {
        return activity.screenLayoutShadowRow;
    }

    public static int getBoostDownloadSpeedShadowRow(TelegraphSettingsGeneralActivity activity) {
        return activity.boostDownloadSpeedShadowRow;
    }

    public static int getAppIconSelectorRow(TelegraphSettingsGeneralActivity activity) {
        return activity.appIconSelectorRow;
    }

    public static int getNotificationIconSelectorRow(TelegraphSettingsGeneralActivity activity) {
        return activity.notificationIconSelectorRow;
    }

    public static int getScreenLayoutSelectorRow(TelegraphSettingsGeneralActivity activity) {
        return activity.screenLayoutSelectorRow;
    }

    public static NavigationLayout navigationLayoutOf(TelegraphSettingsGeneralActivity activity) {
        return activity.parentLayout;
    }

    public static int getSectionRow(TelegraphSettingsGeneralActivity activity) {
        return activity.sectionRow;
    }

    public static int getFontSectionRow(TelegraphSettingsGeneralActivity activity) {
        return activity.fontSectionRow;
    }

    public static int getAppIconHeaderRow(TelegraphSettingsGeneralActivity activity) {
        return activity.appIconHeaderRow;
    }

    public static int getNotificationIconHeaderRow(TelegraphSettingsGeneralActivity activity) {
        return activity.notificationIconHeaderRow;
    }

    public static int getScreenLayoutHeaderRow(TelegraphSettingsGeneralActivity activity) {
        return activity.screenLayoutHeaderRow;
    }

    public static int getBoostDownloadSpeedHeaderRow(TelegraphSettingsGeneralActivity activity) {
        return activity.boostDownloadSpeedHeaderRow;
    }

    public static int getFontRow(TelegraphSettingsGeneralActivity activity) {
        return activity.fontRow;
    }

    public static int getFontBoldRow(TelegraphSettingsGeneralActivity activity) {
        return activity.fontBoldRow;
    }

    public static int getFontItalicRow(TelegraphSettingsGeneralActivity activity) {
        return activity.fontItalicRow;
    }

    public static int getFontMonoRow(TelegraphSettingsGeneralActivity activity) {
        return activity.fontMonoRow;
    }

    public static int getFontPaintingRow(TelegraphSettingsGeneralActivity activity) {
        return activity.fontPaintingRow;
    }

    public static int getAnimationTypeRow(TelegraphSettingsGeneralActivity activity) {
        return activity.animationTypeRow;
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
    public final View createView(Context context) {
        // The fragment draws its own background instead of relying on the container.
        setHasOwnBackground(true);

        simpleActionBar.setBackButtonImage(R.drawable.ic_ab_back);
        simpleActionBar.setTitle(LocaleController.getString(R.string.TelegraphSettings, null));
        simpleActionBar.setSubtitle(LocaleController.getString(R.string.GeneralSection, null));
        // The reset item added on the next line is given id 0; the handler is built with this
        // fragment plus a fixed selector argument.
        simpleActionBar.setActionBarMenuOnItemClick(new MenuItemClickHandler(this, 7));
        simpleActionBar.createMenu().addItem(0, R.drawable.ic_reset, AndroidUtilities.dp(48.0f), LocaleController.getString(R.string.ResetTelegraphSection, null));

        FrameLayout frameLayout = new FrameLayout(context);
        // The FrameLayout becomes fragmentView, and the list fills it at full width and height,
        // since -1 means match parent in LayoutHelper.
        fragmentView = frameLayout;

        listView = new RecyclerListView(context);
        // Sections mode with its own section backgrounds, matching the header and shadow rows that
        // onFragmentCreate lays out around each group.
        listView.setSections();
        listView.setSectionsDrawBackground(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setLayoutManager(layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        frameLayout.addView(listView, LayoutHelper.createFrame(-1, -1, Gravity.LEFT | Gravity.TOP));
        // The adapter is given the fragment so it can read the row indices and rowCount; those
        // must already be set by onFragmentCreate before the list binds.
        listView.setAdapter(adapter = new GeneralSettingsAdapter(this, context));
        // Taps and long presses are routed through listener objects that forward the position to
        // onItemClick and onItemLongClick below.
        listView.setOnItemClickListener(new ItemClickListener2(this, 0));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this, 27));
        return fragmentView;
    }

    @Override
    public final RecyclerListView getListViewForSimpleGlass() {
        return listView;
    }

    @Override
    public final ArrayList<ThemeDescription> getThemeDescriptions() {
        // Maps theme keys onto the cell types used by the list so that a theme change recolours
        // them without rebuilding the screen.
        ArrayList<ThemeDescription> themeDescriptions = new ArrayList<>();

        // Flag 16 applies the background key to every cell class shown in this list, not just one,
        // so all rows share one background colour.
        themeDescriptions.add(new ThemeDescription(listView, 16, new Class[]{
                TextSettingsCell.class, HeaderCell2.class, TextValueCell.class,
                TextCheckCell.class, TextInfoPrivacyCell.class, ScreenLayoutCell.class, ListItemCell.class
        }, null, null, null, Theme.backgroundKey));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextSettingsCell.class}, new String[]{"textView"}, null, null, null, Theme.textKey));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{HeaderCell2.class}, new String[]{"textView"}, null, null, null, Theme.headerTextKey));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{HeaderCell2.class}, new String[]{"valueTextView"}, null, null, null, Theme.headerValueKey));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextValueCell.class}, new String[]{"textView"}, null, null, null, Theme.headerTextKey));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextValueCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.valueKey));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"textView"}, null, null, null, Theme.headerTextKey));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.valueKey));
        // TextCheckCell's checkBox is described twice, once with checkKey and once with
        // checkBoxKey, so both theme keys reach the same view.
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.checkKey));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.checkBoxKey));

        return themeDescriptions;
    }

    @Override
    public final boolean onFragmentCreate() {
        // Rows are numbered in display order from 0: the font block takes 0 to 6 and the screen
        // layout block starts at 7. rowCount is not reset here, so the numbering relies on this
        // method running once per instance.
        fontSectionRow = rowCount++;
        fontRow = rowCount++;
        fontBoldRow = rowCount++;
        fontItalicRow = rowCount ++;
        fontMonoRow = rowCount ++;
        fontPaintingRow = rowCount++;
        fontSectionRow2 = rowCount++;

        screenLayoutHeaderRow = rowCount++;
        screenLayoutSelectorRow = rowCount++;
        screenLayoutShadowRow = rowCount++;
        appIconHeaderRow = rowCount++;
        appIconSelectorRow = rowCount++;
        appIconShadowRow = rowCount++;
        notificationIconHeaderRow = rowCount++;
        notificationIconSelectorRow = rowCount++;
        notificationIconShadowRow = rowCount++;
        // The download block spans 16 to 20, and boostUploadSpeedRow (19) sits inside it before
        // the shadow row that closes it.
        boostDownloadSpeedHeaderRow = rowCount++;
        boostDownloadSpeedSelectorRow = rowCount++;
        boostDownloadSpeedInfoRow = rowCount++;
        boostUploadSpeedRow = rowCount++;
        boostDownloadSpeedShadowRow = rowCount++;

        sectionRow = rowCount++;
        animationTypeRow = rowCount++;
        formatTimeWithSecondsRow = rowCount++;
        persianDateRow = rowCount++;
        backgroundPasscodeRow = rowCount++;
        scratchNumberRow = rowCount++;
        callSettingsRow = rowCount++;
        // On a phone tabletModeRow becomes -1, so no list position can ever match it, and every
        // later row moves up by one. For example, onlineIndicatorRow is 29 on a tablet and 28
        // otherwise.
        if (AndroidUtilities.isTablet()) {
            tabletModeRow = rowCount++;
        } else {
            tabletModeRow = -1;
        }
        onlineIndicatorRow = rowCount++;
        userAvatarOpenRow = rowCount++;
        groupAvatarOpenRow = rowCount++;
        sectionRow2 = rowCount++;

        // The rows are numbered before the base class finishes creation, so the indices exist by
        // the time createView builds the adapter.
        return super.onFragmentCreate();
    }

    @Override
    public final void onFragmentDestroy() {
        // The restart happens before the base teardown, so leaving the screen after a tablet-mode
        // change relaunches the app instead of carrying on with the old layout mode.
        if (restartRequired) {
            AndroidUtilities.restartApp();
        }
        super.onFragmentDestroy();
    }

    @Override
    public final void onBecomeFullyVisible() {
        super.onBecomeFullyVisible();
        // Rebinds the five font rows each time the fragment becomes fully visible, picking up
        // fonts that may have changed in a FontSettingsActivity opened from this list. The null
        // check covers the case where the view was never created.
        if (adapter != null) {
            adapter.notifyItemChanged(fontRow);
            adapter.notifyItemChanged(fontBoldRow);
            adapter.notifyItemChanged(fontItalicRow);
            adapter.notifyItemChanged(fontMonoRow);
            adapter.notifyItemChanged(fontPaintingRow);
        }
    }

    // Resets every setting of the general section to its default.
    public static void resetSection(TelegraphSettingsGeneralActivity activity) {
        // The tablet flag is captured before the reset so that it can be compared with the
        // reloaded value at the end.
        final boolean oldTablet = TelegraphSettings.tabletMode;
        // The section is reset and then reloaded, so that the static fields reflect the stored
        // defaults. Notifications, themes and fonts are then reloaded because some reset values
        // feed them.
        TelegraphSettings.resetSection("general", false);
        TelegraphSettings.loadSettings("general", false);
        activity.getNotificationsController().reloadNotificationSettings();
        Theme.reloadThemes(true);
        Theme.reloadFonts(activity.getParentActivity());
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
        // Rebuilding every fragment in the stack applies reset fonts and layout to screens that
        // are already open, not just this one.
        if (activity.parentLayout != null) {
            ((ActionBarLayout) activity.parentLayout).rebuildFragments(true, true);
        }
        // Every activated account's NotificationCenter is told to update interfaces, so views tied
        // to any account redraw with the reset values.
        for (int a = 0; a < AccountConstants.getActivatedAccountsCount(); a++) {
            NotificationCenter.getInstance(AccountConstants.getActivatedAccountByIndex(a)).postNotificationName(NotificationCenter.updateInterfaces);
        }
        // Only a real change in tablet mode asks for a restart. If it was already at its default,
        // no bulletin is shown and restartRequired is left as it was.
        if (oldTablet != TelegraphSettings.tabletMode) {
            activity.restartRequired = true;
            BulletinFactory.of(activity).createSimpleBulletin(LocaleController.getString(R.string.RestartApp, null)).show();
        }
    }

    // Handles the choice in the avatar open dialog.
    public static void onAvatarOpenSelected(TelegraphSettingsGeneralActivity activity, int position, int n) {
        // Any position other than groupAvatarOpenRow writes the user setting, so the caller must
        // pass one of the two avatar rows. n is the index picked from the four-option list in
        // onItemClick, from 0 to 3.
        if (position == activity.groupAvatarOpenRow) {
            TelegraphSettings.groupAvatarOpen = n;
            // The static field and the stored preference are written together so that the
            // in-memory value and the saved value stay in step.
            TelegraphSettings.putInt2("group_avatar_open", n);
        } else {
            TelegraphSettings.userAvatarOpen = n;
            TelegraphSettings.putInt2("user_avatar_open", n);
        }
        if (activity.adapter != null) {
            activity.adapter.notifyItemChanged(position);
        }
    }

    // Handles the long-press menu: item 0 copies the setting link, any other item resets the setting.
    public static void onLinkDialogClick(TelegraphSettingsGeneralActivity activity, final int k, final int d, int i) {
        // i is the menu index picked from the list built in onItemLongClick: 0 copies the link for
        // k, and any other index resets the setting whose row is d.
        if (i == 0) {
            AndroidUtilities.addToClipboard(DialogHelper.getInstance().getLink(k));
            BulletinFactory builder = BulletinFactory.of(activity);
            StringBuilder textBuilder = new StringBuilder();
            // The bulletin text is built from the LinkCopied string and the link id k; a fresh
            // StringBuilder is passed in for this.
            builder.createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, k, null, " ", textBuilder), activity.resourceProvider).show();
            return;
        }
        // Each reset removes the stored preference and then assigns the in-memory value directly,
        // so the screen updates without reloading the whole section. Font resets also reload fonts
        // and rebuild the fragments that are already open, because text everywhere uses them.
        if (d == activity.fontRow) {
            TelegraphSettings.removePreference("appearance_font_normal");
            TelegraphSettings.fontNormal = "asset://fonts/custom/iran-sans-l.ttf";
            Theme.reloadFonts(activity.getParentActivity());
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildFragments(true, true);
            }
        } else if (d == activity.fontBoldRow) {
            TelegraphSettings.removePreference("appearance_font_bold");
            TelegraphSettings.fontBold = "CREATE";
            Theme.reloadFonts(activity.getParentActivity());
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildFragments(true, true);
            }
        } else if (d == activity.fontItalicRow) {
            TelegraphSettings.removePreference("appearance_font_italic");
            TelegraphSettings.fontItalic = "CREATE";
            Theme.reloadFonts(activity.getParentActivity());
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildFragments(false, false);
            }
        } else if (d == activity.fontMonoRow) {
            TelegraphSettings.removePreference("appearance_font_mono");
            TelegraphSettings.fontMono = "asset://fonts/custom/iran-sans-l.ttf";
            Theme.reloadFonts(activity.getParentActivity());
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildFragments(false, false);
            }
        } else if (d == activity.fontPaintingRow) {
            TelegraphSettings.removePreference("appearance_font_drawing");
            TelegraphSettings.fontDrawing = "DEF";
            Theme.reloadFonts(activity.getParentActivity());
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildFragments(false, false);
            }
        } else if (d == activity.animationTypeRow) {
            TelegraphSettings.removePreference("appearance_animation_type");
            TelegraphSettings.animationType = 0;
        } else if (d == activity.notificationIconHeaderRow) {
            TelegraphSettings.removePreference("icon_notification");
            TelegraphSettings.iconNotification = 0;
            activity.getNotificationsController().reloadNotificationSettings();
        } else if (d == activity.screenLayoutHeaderRow) {
            TelegraphSettings.removePreference("appearance_screen_layout");
            TelegraphSettings.screenLayout = 0;
            // Screen layout and time format both pass through the locale, so the locale is
            // refreshed before fragments are rebuilt.
            LocaleController.getInstance().refreshLocale();
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildFragments(true, true);
            }
        } else if (d == activity.boostDownloadSpeedHeaderRow) {
            TelegraphSettings.removePreference("boost_download_speed");
            TelegraphSettings.boostDownloadSpeed = 0;
        } else if (d == activity.boostUploadSpeedRow) {
            TelegraphSettings.removePreference("boost_upload_speed");
            TelegraphSettings.boostUploadSpeed = false;
        } else if (d == activity.formatTimeWithSecondsRow) {
            TelegraphSettings.removePreference("time_with_seconds");
            TelegraphSettings.timeWithSeconds = false;
            LocaleController.getInstance().refreshLocale();
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildFragments(false, false);
            }
        } else if (d == activity.persianDateRow) {
            TelegraphSettings.removePreference("persian_date");
            TelegraphSettings.persianDate = false;
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildFragments(false, false);
            }
        } else if (d == activity.backgroundPasscodeRow) {
            TelegraphSettings.removePreference("show_passcode_background");
            TelegraphSettings.showPasscodeBackground = true;
        } else if (d == activity.scratchNumberRow) {
            TelegraphSettings.removePreference("scratch_number");
            TelegraphSettings.scratchNumber = false;
        } else if (d == activity.tabletModeRow) {
            TelegraphSettings.removePreference("tablet_mode");
            TelegraphSettings.tabletMode = true;
        } else if (d == activity.callSettingsRow) {
            TelegraphSettings.removePreference("disable_call_settings");
            TelegraphSettings.disableCallSettings = false;
        } else if (d == activity.onlineIndicatorRow) {
            TelegraphSettings.removePreference("online_indicator");
            TelegraphSettings.onlineIndicator = true;
        } else if (d == activity.userAvatarOpenRow) {
            TelegraphSettings.removePreference("user_avatar_open");
            TelegraphSettings.userAvatarOpen = 3;
        } else if (d == activity.groupAvatarOpenRow) {
            TelegraphSettings.removePreference("group_avatar_open");
            TelegraphSettings.groupAvatarOpen = 3;
        }
        // Only row d is refreshed, because each branch changes a single setting. A copy-link
        // choice has already returned, so this is reached only for a reset.
        activity.adapter.notifyItemChanged(d);
    }

    public static void onItemClick(TelegraphSettingsGeneralActivity activity, final View view, final int position) {
        // Disabled rows ignore taps entirely, so no setting changes and no dialog opens.
        if (!view.isEnabled()) {
            return;
        }
        // newValue stays false for rows that open a screen or a dialog, and it is applied at the
        // end only when the tapped view is a TextCheckCell.
        boolean newValue = false;

        if (position == activity.fontRow) {
            // Each font row opens FontSettingsActivity with its own argument: 0, 1, 2, 4 and 5.
            // onBecomeFullyVisible later refreshes these rows.
            activity.presentFragment(new FontSettingsActivity(0));
        } else if (position == activity.fontBoldRow) {
            activity.presentFragment(new FontSettingsActivity(1));
        } else if (position == activity.fontItalicRow) {
            activity.presentFragment(new FontSettingsActivity(2));
        } else if (position == activity.fontMonoRow) {
            activity.presentFragment(new FontSettingsActivity(4));
        } else if (position == activity.fontPaintingRow) {
            activity.presentFragment(new FontSettingsActivity(5));
        } else if (position == activity.animationTypeRow) {
            final String[] types = new String[]{
                    LocaleController.getString(R.string.AnimationType1, null),
                    LocaleController.getString(R.string.AnimationType2, null)
            };

            // The animation type choice is shown as a bottom sheet listing two options, with the
            // current TelegraphSettings.animationType preselected.
            BottomSheet dialog = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
            AlertDialogFactory.setHeader(null, R.string.AnimationType, dialog, dialog, false);

            int selected = TelegraphSettings.animationType;
            AvatarOpenDialogListener selectListener = new AvatarOpenDialogListener(activity, position, 0);

            ActionBarPopupWindow.setItems(dialog, types);
            ActionBarPopupWindow.setSelectedIndex(dialog, selected);
            ActionBarPopupWindow.setItemListener(dialog, selectListener);
            // Auto-dismiss is turned off, so closing the sheet after a choice falls to the
            // listener.
            ActionBarPopupWindow.setAutoDismiss(dialog, false);
            ActionBarPopupWindow.setShowSeparators(dialog, false);

            activity.showDialog(dialog);
        } else if (position == activity.boostUploadSpeedRow) {
            // Each toggle row flips the static flag, persists it under its key, and leaves the new
            // value in newValue for the check cell. For example, if boostUploadSpeed was true,
            // newValue becomes false, false is stored, and the cell ends up unchecked.
            newValue = !TelegraphSettings.boostUploadSpeed;
            TelegraphSettings.boostUploadSpeed = newValue;
            TelegraphSettings.putBoolean2("boost_upload_speed", newValue);
        } else if (position == activity.formatTimeWithSecondsRow) {
            newValue = !TelegraphSettings.timeWithSeconds;
            TelegraphSettings.timeWithSeconds = newValue;
            TelegraphSettings.putBoolean2("time_with_seconds", newValue);
            // Time format takes effect through the locale, so the locale is refreshed and open
            // fragments are rebuilt to redraw times.
            LocaleController.getInstance().refreshLocale();
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildFragments(false, false);
            }
        } else if (position == activity.persianDateRow) {
            newValue = !TelegraphSettings.persianDate;
            TelegraphSettings.persianDate = newValue;
            TelegraphSettings.putBoolean2("persian_date", newValue);
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildFragments(false, false);
            }
        } else if (position == activity.backgroundPasscodeRow) {
            newValue = !TelegraphSettings.showPasscodeBackground;
            TelegraphSettings.showPasscodeBackground = newValue;
            TelegraphSettings.putBoolean2("show_passcode_background", newValue);
        } else if (position == activity.scratchNumberRow) {
            newValue = !TelegraphSettings.scratchNumber;
            TelegraphSettings.scratchNumber = newValue;
            TelegraphSettings.putBoolean2("scratch_number", newValue);
        } else if (position == activity.tabletModeRow) {
            newValue = !TelegraphSettings.tabletMode;
            TelegraphSettings.tabletMode = newValue;
            TelegraphSettings.putBoolean2("tablet_mode", newValue);

            // Tablet mode only takes effect after a restart, so the flag is set for
            // onFragmentDestroy and a bulletin asks the user to restart.
            activity.restartRequired = true;
            BulletinFactory.of(activity).createSimpleBulletin(LocaleController.getString(R.string.RestartApp, null)).show();
        } else if (position == activity.callSettingsRow) {
            newValue = !TelegraphSettings.disableCallSettings;
            TelegraphSettings.disableCallSettings = newValue;
            TelegraphSettings.putBoolean2("disable_call_settings", newValue);
        } else if (position == activity.onlineIndicatorRow) {
            newValue = !TelegraphSettings.onlineIndicator;
            TelegraphSettings.onlineIndicator = newValue;
            TelegraphSettings.putBoolean2("online_indicator", newValue);
        } else if (position == activity.userAvatarOpenRow || position == activity.groupAvatarOpenRow) {
            // The user and group avatar rows share one four-option sheet. The header, the
            // preselected index and the setting written by onAvatarOpenSelected all depend on
            // which of the two rows was tapped.
            BottomSheet dialog = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
            AlertDialogFactory.setHeader(null, position == activity.groupAvatarOpenRow ?
                    R.string.OpenGroupAvatar : R.string.OpenUserAvatar, dialog, dialog, false);

            final String[] types = new String[]{
                    LocaleController.getString(R.string.OpenAvatarNone, null),
                    LocaleController.getString(R.string.OpenAvatarPictures, null),
                    LocaleController.getString(R.string.OpenAvatarProfilePage, null),
                    LocaleController.getString(R.string.OpenAvatarProfileMenu, null)
            };
            // The stored value is used directly as the selected index, so it is expected to lie
            // within 0 to 3 to match the four options.
            int selected = position == activity.groupAvatarOpenRow ? TelegraphSettings.groupAvatarOpen : TelegraphSettings.userAvatarOpen;
            AvatarOpenDialogListener selectListener = new AvatarOpenDialogListener(activity, position, 1);

            ActionBarPopupWindow.setItems(dialog, types);
            ActionBarPopupWindow.setSelectedIndex(dialog, selected);
            ActionBarPopupWindow.setItemListener(dialog, selectListener);
            ActionBarPopupWindow.setAutoDismiss(dialog, false);
            ActionBarPopupWindow.setShowSeparators(dialog, false);

            activity.showDialog(dialog);
        }

        // The check cell is set from newValue instead of being toggled, so it shows exactly the
        // value that was stored.
        if (view instanceof TextCheckCell) {
            ((TextCheckCell) view).setChecked(newValue);
        }
    }

    // Long press offers copying the setting link and resetting it; the app icon header only copies the link.
    public static boolean onItemLongClick(TelegraphSettingsGeneralActivity activity, final View view, int position) {
        // Returning false for a disabled row reports the long press as unhandled.
        if (!view.isEnabled()) {
            return false;
        }

        // Each row that supports long press gets a fixed link id. links says whether to offer the
        // copy-and-reset menu, and rows not listed keep link 0 and are not handled.
        int link = 0;
        final boolean links;
        if (position == activity.fontRow) {
            link = 101;
            links = true;
        } else if (position == activity.fontBoldRow) {
            link = 102;
            links = true;
        } else if (position == activity.fontItalicRow) {
            link = 103;
            links = true;
        } else if (position == activity.fontMonoRow) {
            link = 104;
            links = true;
        } else if (position == activity.fontPaintingRow) {
            link = 105;
            links = true;
        } else if (position == activity.animationTypeRow) {
            link = 106;
            links = true;
        } else if (position == activity.appIconHeaderRow) {
            // The app icon header gets a link id but links is false, so it falls through to the
            // direct copy below without offering a reset.
            link = 107;
            links = false;
        } else if (position == activity.notificationIconHeaderRow) {
            link = 108;
            links = true;
        } else if (position == activity.screenLayoutHeaderRow) {
            link = 109;
            links = true;
        } else if (position == activity.persianDateRow) {
            link = 110;
            links = true;
        } else if (position == activity.backgroundPasscodeRow) {
            link = 111;
            links = true;
        } else if (position == activity.scratchNumberRow) {
            link = 112;
            links = true;
        } else if (position == activity.tabletModeRow) {
            link = 113;
            links = true;
        } else if (position == activity.callSettingsRow) {
            link = 114;
            links = true;
        } else if (position == activity.onlineIndicatorRow) {
            link = 116;
            links = true;
        } else if (position == activity.userAvatarOpenRow) {
            link = 117;
            links = true;
        } else if (position == activity.groupAvatarOpenRow) {
            link = 118;
            links = true;
        } else if (position == activity.formatTimeWithSecondsRow) {
            link = 119;
            links = true;
        } else if (position == activity.boostDownloadSpeedHeaderRow) {
            link = 120;
            links = true;
        } else if (position == activity.boostUploadSpeedRow) {
            link = 121;
            links = true;
        } else {
            links = false;
        }

        if (links) {
            // The two-item sheet puts Copy link at index 0 and Reset at index 1, which is the
            // index that onLinkDialogClick receives as i.
            BottomSheet dialog = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);

            final String[] items = new String[]{
                    LocaleController.getString(R.string.CopyLink, null),
                    LocaleController.getString(R.string.Reset, null)
            };
            final int[] icons = new int[]{
                    R.drawable.msg_link,
                    R.drawable.ic_reset
            };
            // The link id and the row position are copied into finals for the listener, which
            // passes them back as k and d.
            final int k = link;
            final int d = position;

            ChatLinkMenuListener selectListener = new ChatLinkMenuListener(k, d, 11, activity);
            ActionBarPopupWindow.setItems(dialog, items);
            ActionBarPopupWindow.setItemIcons(dialog, icons);
            ActionBarPopupWindow.setItemListener(dialog, selectListener);
            activity.showDialog(dialog);
            // The item colour is set after showDialog, and it marks the Reset item, index 1, in
            // red.
            dialog.setItemColorKey(1, Theme.key_dialogTextRed, Theme.key_dialogRedIcon);
            return true;
        } else if (link > 0) {
            final int k = link;
            AndroidUtilities.addToClipboard(DialogHelper.getInstance().getLink(k));
            BulletinFactory builder = BulletinFactory.of(activity);
            StringBuilder textBuilder = new StringBuilder();
            builder.createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, k, null, " ", textBuilder), activity.resourceProvider).show();
            return true;
        }
        // Positions without a link id, such as selector, shadow and section rows, leave the long
        // press unhandled.
        return false;
    }

}
