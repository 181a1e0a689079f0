/*
 * Binds the general settings list, whose row positions are defined by static getters on
 * TelegraphSettingsGeneralActivity. A position is first sorted into one of seven view types by
 * comparing it against those getters, and then bound by the same comparisons. Rows show values
 * straight from TelegraphSettings fields. Only the selector cells write back: each selection
 * updates the static field, persists it with putInt2, and triggers the side effect that setting
 * needs, such as rebuilding screens, switching launcher aliases or reloading notification
 * settings.
 */
package org.telegram.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.Cells.HeaderCell2;
import org.telegram.ui.Cells.ListItemCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextInfoPrivacyCell;
import org.telegram.ui.Cells.TextValueCell;
import org.telegram.ui.Components.ScreenLayoutCell;

/**
 * List adapter of TelegraphSettingsGeneralActivity: shows the rows that the screen numbers in
 * onFragmentCreate. The four selector rows (screen layout, app icon, notification icon, download
 * speed) store their choice here; every other row is handled by the screen's click handlers.
 */
public class GeneralSettingsAdapter extends SettingsListAdapter<TelegraphSettingsGeneralActivity> {

    // App and notification icons: one launcher alias each, LaunchActivityIcn0 to LaunchActivityIcn11.
    private static final int ICON_COUNT = 12;

    public GeneralSettingsAdapter(TelegraphSettingsGeneralActivity activity, Context context) {
        super(activity, context);
    }

    @Override
    public int getItemCount() {
        // The screen owns the row numbering. Every position passed in must be below this count,
        // and the getters compared against it must agree with it.
        return activity.rowCount;
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        // Only value and toggle rows react to list taps. Selector rows (5 and 6) and the info row
        // stay disabled because their cells report choices through their own listeners.
        int type = holder.getItemViewType();
        return type == 2 || type == 3;
    }

    // 0 shadow, 1 header, 2 value, 3 toggle, 4 info, 5 screen layout preview, 6 list selector
    @Override
    public int getItemViewType(int position) {
        // Checks run top to bottom, and the first matching group wins. A position that equals none
        // of the listed getters falls through to type 2. So a new value row needs no entry here,
        // but any other new row must be added to its group.
        TelegraphSettingsGeneralActivity a = activity;
        if (position == TelegraphSettingsGeneralActivity.getFontSectionRow2(a) || position == TelegraphSettingsGeneralActivity.getScreenLayoutShadowRow(a)
                || position == TelegraphSettingsGeneralActivity.getAppIconShadowRow(a) || position == TelegraphSettingsGeneralActivity.getNotificationIconShadowRow(a)
                || position == TelegraphSettingsGeneralActivity.getBoostDownloadSpeedShadowRow(a) || position == TelegraphSettingsGeneralActivity.getSectionRow2(a)) {
            return 0;
        } else if (position == TelegraphSettingsGeneralActivity.getFontSectionRow(a) || position == TelegraphSettingsGeneralActivity.getScreenLayoutHeaderRow(a)
                || position == TelegraphSettingsGeneralActivity.getAppIconHeaderRow(a) || position == TelegraphSettingsGeneralActivity.getNotificationIconHeaderRow(a)
                || position == TelegraphSettingsGeneralActivity.getBoostDownloadSpeedHeaderRow(a) || position == TelegraphSettingsGeneralActivity.getSectionRow(a)) {
            return 1;
        } else if (position == TelegraphSettingsGeneralActivity.getBoostUploadSpeedRow(a) || position == TelegraphSettingsGeneralActivity.getFormatTimeWithSecondsRow(a)
                || position == TelegraphSettingsGeneralActivity.getPersianDateRow(a) || position == TelegraphSettingsGeneralActivity.getBackgroundPasscodeRow(a)
                || position == TelegraphSettingsGeneralActivity.getScratchNumberRow(a) || position == TelegraphSettingsGeneralActivity.getCallSettingsRow(a)
                || position == TelegraphSettingsGeneralActivity.getTabletModeRow(a) || position == TelegraphSettingsGeneralActivity.getOnlineIndicatorRow(a)) {
            return 3;
        } else if (position == TelegraphSettingsGeneralActivity.getBoostDownloadSpeedInfoRow(a)) {
            return 4;
        } else if (position == TelegraphSettingsGeneralActivity.getScreenLayoutSelectorRow(a)) {
            return 5;
        } else if (position == TelegraphSettingsGeneralActivity.getAppIconSelectorRow(a) || position == TelegraphSettingsGeneralActivity.getNotificationIconSelectorRow(a)
                || position == TelegraphSettingsGeneralActivity.getBoostDownloadSpeedSelectorRow(a)) {
            return 6;
        }
        // Covers the font, animation and avatar-open rows bound in case 2.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 4 to 6 are this list's own rows; the others are the rows that the settings lists share.
        switch (viewType) {
            case 4:
                return holder(new TextInfoPrivacyCell(context), false);
            case 5:
                return holder(new ScreenLayoutCell(context), true);
            case 6:
                return holder(new ListItemCell(context), true);
            default:
                // Types 0 to 3 come from the shared factory in SettingsListAdapter.
                return createHolder(context, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TelegraphSettingsGeneralActivity a = activity;
        View view = holder.itemView;
        switch (holder.getItemViewType()) {
            case 1: {
                HeaderCell2 cell = (HeaderCell2) view;
                if (position == TelegraphSettingsGeneralActivity.getFontSectionRow(a)) {
                    cell.setText(str(R.string.FontSection));
                } else if (position == TelegraphSettingsGeneralActivity.getScreenLayoutHeaderRow(a)) {
                    cell.setText(str(R.string.ScreenLayout));
                } else if (position == TelegraphSettingsGeneralActivity.getAppIconHeaderRow(a)) {
                    cell.setText(str(R.string.AppIcon));
                } else if (position == TelegraphSettingsGeneralActivity.getNotificationIconHeaderRow(a)) {
                    cell.setText(str(R.string.NotificationIcon));
                } else if (position == TelegraphSettingsGeneralActivity.getBoostDownloadSpeedHeaderRow(a)) {
                    cell.setText(str(R.string.BoostDownloadSpeed));
                } else {
                    // Reached for getSectionRow, the only header position not tested above.
                    cell.setText(str(R.string.GeneralSection));
                }
                break;
            }
            case 2: {
                TextValueCell cell = (TextValueCell) view;
                if (position == TelegraphSettingsGeneralActivity.getFontRow(a)) {
                    // Font values are turned into a short display name by fontName, so a path
                    // shows as just its file name.
                    cell.setTextAndValue(str(R.string.Regular), fontName(TelegraphSettings.fontNormal), true);
                } else if (position == TelegraphSettingsGeneralActivity.getFontBoldRow(a)) {
                    cell.setTextAndValue(str(R.string.Bold), fontName(TelegraphSettings.fontBold), true);
                } else if (position == TelegraphSettingsGeneralActivity.getFontItalicRow(a)) {
                    cell.setTextAndValue(str(R.string.Italic), fontName(TelegraphSettings.fontItalic), true);
                } else if (position == TelegraphSettingsGeneralActivity.getFontMonoRow(a)) {
                    cell.setTextAndValue(str(R.string.Mono), fontName(TelegraphSettings.fontMono), false);
                } else if (position == TelegraphSettingsGeneralActivity.getFontPaintingRow(a)) {
                    cell.setTextAndValue(str(R.string.PaintFont), fontName(TelegraphSettings.fontDrawing), false);
                } else if (position == TelegraphSettingsGeneralActivity.getAnimationTypeRow(a)) {
                    // Only the value 1 selects the second label. Any other value, including
                    // out-of-range ones, shows the first.
                    cell.setTextAndValue(str(R.string.AnimationType), str(TelegraphSettings.animationType == 1 ? R.string.AnimationType2 : R.string.AnimationType1), true);
                } else if (position == TelegraphSettingsGeneralActivity.getUserAvatarOpenRow(a)) {
                    // Values 0 to 2 have their own labels, and everything else shows the
                    // profile-menu label.
                    cell.setTextAndValue(str(R.string.OpenUserAvatar), avatarOpenName(TelegraphSettings.userAvatarOpen), true);
                } else if (position == TelegraphSettingsGeneralActivity.getGroupAvatarOpenRow(a)) {
                    cell.setTextAndValue(str(R.string.OpenGroupAvatar), avatarOpenName(TelegraphSettings.groupAvatarOpen), false);
                }
                break;
            }
            case 3: {
                TextCheckCell cell = (TextCheckCell) view;
                // Toggles only display the current field here. Flipping them is done by the
                // screen's click handler, which must rebind the row to show the new state.
                if (position == TelegraphSettingsGeneralActivity.getBoostUploadSpeedRow(a)) {
                    cell.setTextAndCheck(str(R.string.BoostUploadSpeed), TelegraphSettings.boostUploadSpeed, false);
                } else if (position == TelegraphSettingsGeneralActivity.getFormatTimeWithSecondsRow(a)) {
                    cell.setTextAndCheck(str(R.string.TimeWithSeconds), TelegraphSettings.timeWithSeconds, true);
                } else if (position == TelegraphSettingsGeneralActivity.getPersianDateRow(a)) {
                    cell.setTextAndCheck(str(R.string.PersianDate), TelegraphSettings.persianDate, true);
                } else if (position == TelegraphSettingsGeneralActivity.getBackgroundPasscodeRow(a)) {
                    cell.setTextAndCheck(str(R.string.ShowPasscodeBackground), TelegraphSettings.showPasscodeBackground, true);
                } else if (position == TelegraphSettingsGeneralActivity.getScratchNumberRow(a)) {
                    cell.setTextAndCheck(str(R.string.ScratchNumber), TelegraphSettings.scratchNumber, true);
                } else if (position == TelegraphSettingsGeneralActivity.getCallSettingsRow(a)) {
                    cell.setTextAndCheck(str(R.string.DisableCallSettings), TelegraphSettings.disableCallSettings, true);
                } else if (position == TelegraphSettingsGeneralActivity.getTabletModeRow(a)) {
                    cell.setTextAndCheck(str(R.string.TabletMode), TelegraphSettings.tabletMode, true);
                } else if (position == TelegraphSettingsGeneralActivity.getOnlineIndicatorRow(a)) {
                    cell.setTextAndCheck(str(R.string.OnlineIndicator), TelegraphSettings.onlineIndicator, true);
                }
                break;
            }
            case 4:
                ((TextInfoPrivacyCell) view).setText(str(R.string.BoostDownloadSpeedInfo));
                break;
            case 5: {
                ScreenLayoutCell cell = (ScreenLayoutCell) view;
                // The index chosen in this cell is stored as is, so the three labels must stay in
                // the order that screenLayout values use.
                cell.setItems(new CharSequence[]{str(R.string.ScreenLayout1), str(R.string.ScreenLayout2), str(R.string.ScreenLayout3)}, null);
                cell.setSelectedItem(TelegraphSettings.screenLayout);
                cell.setOnItemSelectedListener(index -> onScreenLayoutSelected(index));
                break;
            }
            case 6: {
                ListItemCell cell = (ListItemCell) view;
                if (position == TelegraphSettingsGeneralActivity.getBoostDownloadSpeedSelectorRow(a)) {
                    // boostDownloadSpeed is used directly as the item index, so it must be 0 to 2
                    // to match these three labels.
                    cell.setItems(new CharSequence[]{str(R.string.BoostDownloadSpeed1), str(R.string.BoostDownloadSpeed2), str(R.string.BoostDownloadSpeed3)}, null);
                    cell.setSelectedItem(TelegraphSettings.boostDownloadSpeed);
                } else {
                    // Both icon selectors share numbered labels. Index 0 is labelled "1" and index
                    // 11 is labelled "12".
                    CharSequence[] names = new CharSequence[ICON_COUNT];
                    for (int i = 0; i < ICON_COUNT; i++) {
                        names[i] = String.valueOf(i + 1);
                    }
                    cell.setItems(names, null);
                    // This branch serves both icon rows. The position decides which stored index
                    // is shown as selected.
                    cell.setSelectedItem(position == TelegraphSettingsGeneralActivity.getAppIconSelectorRow(a) ? TelegraphSettings.icon : TelegraphSettings.iconNotification);
                }
                // The position is captured for the lambda. The listener is replaced on every bind,
                // so a recycled cell always reports the row it was last bound to.
                final int row = position;
                cell.setOnItemSelectedListener(index -> onListItemSelected(row, index));
                break;
            }
        }
    }

    private void onScreenLayoutSelected(int index) {
        // The field is set before persisting, so the refresh and rebuild below already see the new
        // layout.
        TelegraphSettings.screenLayout = index;
        TelegraphSettings.putInt2("appearance_screen_layout", index);
        // The layout direction feeds the locale, as in the screen's reset of this row.
        LocaleController.getInstance().refreshLocale();
        // With no parent layout yet, the choice is saved but no screens are rebuilt. The cast
        // assumes the parent is an ActionBarLayout.
        if (activity.parentLayout != null) {
            ((ActionBarLayout) activity.parentLayout).rebuildFragments(true, true);
        }
    }

    private void onListItemSelected(int row, int index) {
        // The row tells which setting changed. Anything that is neither the download-speed row nor
        // the app-icon row is taken as the notification-icon row.
        if (row == TelegraphSettingsGeneralActivity.getBoostDownloadSpeedSelectorRow(activity)) {
            TelegraphSettings.boostDownloadSpeed = index;
            TelegraphSettings.putInt2("boost_download_speed", index);
        } else if (row == TelegraphSettingsGeneralActivity.getAppIconSelectorRow(activity)) {
            TelegraphSettings.icon = index;
            TelegraphSettings.putInt2("icon", index);
            // Switches the launcher alias right away, in addition to saving the index.
            applyLauncherIcon(index);
        } else {
            TelegraphSettings.iconNotification = index;
            TelegraphSettings.putInt2("icon_notification", index);
            // Lets the notifications controller pick up the new icon index.
            activity.getNotificationsController().reloadNotificationSettings();
        }
        // Rebinds the row, so the cell shows the stored selection again.
        notifyItemChanged(row);
    }

    // Enables the launcher alias of the chosen icon and disables the others.
    private static void applyLauncherIcon(int index) {
        // For index 3, alias LaunchActivityIcn3 is enabled and the other eleven are disabled.
        // DONT_KILL_APP keeps the process running during the switch. Any exception stops the loop
        // silently, while the index above stays saved.
        Context app = ApplicationLoader.applicationContext;
        try {
            for (int i = 0; i < ICON_COUNT; i++) {
                app.getPackageManager().setComponentEnabledSetting(new ComponentName(app.getPackageName(), "org.telegram.ui.LaunchActivityIcn" + i),
                        i == index ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Maps the stored avatar-open mode to its label. 3 and any unknown value share the last label.
     */
    private static String avatarOpenName(int value) {
        switch (value) {
            case 0:
                return str(R.string.OpenAvatarNone);
            case 1:
                return str(R.string.OpenAvatarPictures);
            case 2:
                return str(R.string.OpenAvatarProfilePage);
            default:
                return str(R.string.OpenAvatarProfileMenu);
        }
    }

    // "DEF" and "CREATE" are the built-in faces; other values are an asset or file path.
    private static String fontName(String value) {
        // Null and the two markers all show the localized "Default" label.
        if (value == null || "DEF".equals(value) || "CREATE".equals(value)) {
            return str(R.string.Default);
        }
        // The path is cut after the last slash, then the extension is dropped. For example,
        // "fonts/MyFont.ttf" gives "MyFont". A name whose only dot is first, such as ".ttf", is
        // kept whole because dot must be above 0.
        String name = value.substring(value.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
