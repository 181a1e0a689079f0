/*
 * Builds the settings screen for toast notifications: a list whose rows get sequential positions
 * in onFragmentCreate, and whose taps edit static fields of TelegraphSettings. Toggle rows flip a
 * boolean and save it at once. The other rows open a type selector, colour picker, slider or
 * position sheet, each given a callback object built from this fragment. A long press on a setting
 * row opens a sheet to copy that setting's link or reset it. The static helpers take the fragment
 * and a row position, store the new value both in memory and in preferences, and refresh the list.
 * Changes that affect how toasts look post settingsChanged. Every listener and helper finds its
 * row by comparing a position with the row fields, so onFragmentCreate must fill them before the
 * list is used.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import org.telegram.ui.Components.LayoutHelper;
import org.telegram.messenger.AlertDialogFactory;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.ActionBarPopupWindow;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.SettingsThemeDescription;
import org.telegram.ui.Cells.HeaderCell2;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextColorCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Cells.TextValueCell;
import org.telegram.ui.Components.BulletinFactory;
import org.telegram.ui.Components.RecyclerListView;

public class TelegraphSettingsToastNotificationsActivity extends BaseFragment {

    /**
     * Public so the static helpers can refresh rows. It is assigned in createView, so it is null
     * until the view exists; only setToastSizeOrPadding and onBecomeFullyVisible check for that.
     */
    public ListAdapter adapter;


    @Keep
    private LinearLayoutManager layoutManager;
    private RecyclerListView listView;

    /**
     * Advanced as onFragmentCreate hands out positions; afterwards it holds the row count, 17.
     */
    public int rowCount = 0;
    /**
     * Each row field is a list position filled in onFragmentCreate. Before that call they are all
     * 0, so they would all compare equal.
     */
    private int toastSectionRow;
    private int toastTypeRow;
    private int toastTypeInfoRow;
    private int toastNoGroupTypingRow;
    private int toastOnlyFavRow;
    private int toastOverridePlayingRow;
    private int toastBottomRow;
    private int toastTextColorRow;
    private int toastBackColorRow;
    private int toastTransparencyRow;
    private int toastPositionRow;
    private int toastPositionInfoRow;
    private int toastSizeRow;
    private int toastSizeInfoRow;
    private int toastPaddingRow;
    private int toastPaddingInfoRow;
    private int toastSectionRow2;

    public TelegraphSettingsToastNotificationsActivity() {
        super(null);
    }

    // Row positions read by ListAdapter.
    public static int getToastBackColorRow(TelegraphSettingsToastNotificationsActivity activity) {
        return activity.toastBackColorRow;
    }

    /**
     * Like the getter above, each of these returns a position set by onFragmentCreate, or 0 if it
     * has not run yet.
     */
    public static int getToastSectionRow2(TelegraphSettingsToastNotificationsActivity activity) {
        return activity.toastSectionRow2;
    }

    public static int getToastSectionRow(TelegraphSettingsToastNotificationsActivity activity) {
        return activity.toastSectionRow;
    }

    public static int getToastTypeInfoRow(TelegraphSettingsToastNotificationsActivity activity) {
        return activity.toastTypeInfoRow;
    }

    public static int getToastPositionInfoRow(TelegraphSettingsToastNotificationsActivity activity) {
        return activity.toastPositionInfoRow;
    }

    public static int getToastSizeInfoRow(TelegraphSettingsToastNotificationsActivity activity) {
        return activity.toastSizeInfoRow;
    }

    public static int getToastPaddingInfoRow(TelegraphSettingsToastNotificationsActivity activity) {
        return activity.toastPaddingInfoRow;
    }

    public static int getToastSizeRow(TelegraphSettingsToastNotificationsActivity activity) {
        return activity.toastSizeRow;
    }

    public static int getToastPaddingRow(TelegraphSettingsToastNotificationsActivity activity) {
        return activity.toastPaddingRow;
    }

    public static int getToastTransparencyRow(TelegraphSettingsToastNotificationsActivity activity) {
        return activity.toastTransparencyRow;
    }

    public static int getToastPositionRow(TelegraphSettingsToastNotificationsActivity activity) {
        return activity.toastPositionRow;
    }

    public static int getToastTypeRow(TelegraphSettingsToastNotificationsActivity activity) {
        return activity.toastTypeRow;
    }

    public static int getToastNoGroupTypingRow(TelegraphSettingsToastNotificationsActivity activity) {
        return activity.toastNoGroupTypingRow;
    }

    public static int getToastOnlyFavRow(TelegraphSettingsToastNotificationsActivity activity) {
        return activity.toastOnlyFavRow;
    }

    public static int getToastOverridePlayingRow(TelegraphSettingsToastNotificationsActivity activity) {
        return activity.toastOverridePlayingRow;
    }

    public static int getToastBottomRow(TelegraphSettingsToastNotificationsActivity activity) {
        return activity.toastBottomRow;
    }

    public static int getToastTextColorRow(TelegraphSettingsToastNotificationsActivity activity) {
        return activity.toastTextColorRow;
    }

    @Override
    public View createView(Context context) {
        // The fragment draws its own background, and the list below is set to draw backgrounds for
        // its sections.
        setHasOwnBackground(true);
        simpleActionBar.setBackButtonImage(R.drawable.ic_ab_back);
        simpleActionBar.setTitle(LocaleController.getString(R.string.TelegraphSettings, null));
        simpleActionBar.setSubtitle(LocaleController.getString(R.string.ToastNotificationSection, null));
        // Back and menu taps go to a SettingsMenuClickListener built from this fragment.
        simpleActionBar.setActionBarMenuOnItemClick(new SettingsMenuClickListener(this, 15));
        // Adds one 48dp reset icon item with id 0, labelled with the section reset text.
        simpleActionBar.createMenu()
                .addItemWithWidth(0, R.drawable.ic_reset, AndroidUtilities.dp(48.0F),
                LocaleController.getString(R.string.ResetTelegraphSection, null));

        // A FrameLayout hosts the list, which fills it completely (-1 by -1) from the top-left.
        fragmentView = new FrameLayout(context);
        FrameLayout frameLayout = (FrameLayout) fragmentView;

        listView = new RecyclerListView(context);
        listView.setSections();
        listView.setSectionsDrawBackground(true);
        listView.setVerticalScrollBarEnabled(false);
        // A plain vertical, non-reversed layout manager; the field keeps a reference to it.
        listView.setLayoutManager(layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        frameLayout.addView(listView, LayoutHelper.createFrame(-1, -1, Gravity.TOP | Gravity.LEFT));
        // The adapter is created with this fragment so it can reach the row positions and current
        // settings.
        listView.setAdapter(adapter = new ListAdapter(this, context));
        listView.setOnItemClickListener((view, position) -> {
            // Disabled cells ignore taps, so no setting changes through them.
            if (!view.isEnabled()) {
                return;
            }
            // Only the four toggle branches set this. Every other row that falls through leaves it
            // false.
            boolean checked = false;
            if (position == toastTypeRow) {
                // From API 25 (N_MR1) on, choosing a toast type needs the overlay permission.
                // Without it, a dialog offering to open system settings is shown instead, and the
                // selector does not open. Below API 25 the selector opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && !Settings.canDrawOverlays(getParentActivity())) {
                    AlertDialog.Builder perm = new AlertDialog.Builder(getParentActivity());
                    perm.alertDialog.message = LocaleController.getString(R.string.ToastNotificationPermission, null);
                    perm.setPositiveButton(LocaleController.getString(R.string.PermissionOpenSettings, null), new ToastSettingsCallback(this, 1));

                    showDialog(perm.alertDialog);
                    return;
                }
                // TelegraphSettings.toastNotificationsTypes is used as the selected index into these four
                // labels, so it must stay in 0..3. Resetting it gives 0.
                DialogHelper.showMaskSelectDialog(this, getParentActivity(),
                        LocaleController.getString(R.string.ToastNotificationType, null),
                        TelegraphSettings.toastNotificationsTypes,
                        new CharSequence[]{
                                LocaleController.getString(R.string.ToastNotificationType1, null),
                                LocaleController.getString(R.string.ToastNotificationType2, null),
                                LocaleController.getString(R.string.ToastNotificationType3, null),
                                LocaleController.getString(R.string.ToastNotificationType4, null)
                        }, null,
                            new ToastSettingsCallback(this, 2));
                // Returns here so the selector branch never reaches the switch update at the end.
                return;
            } else if (position == toastNoGroupTypingRow) {
                // Each toggle flips the static field, stores it under its preference key, and
                // keeps the new value for the switch update below.
                TelegraphSettings.toastNotificationsNoGroupTyping = !TelegraphSettings.toastNotificationsNoGroupTyping;
                TelegraphSettings.putBoolean2("toast_notifications_no_group_typing", TelegraphSettings.toastNotificationsNoGroupTyping);
                checked = TelegraphSettings.toastNotificationsNoGroupTyping;
            } else if (position == toastOnlyFavRow) {
                TelegraphSettings.toastNotificationsOnlyFav = !TelegraphSettings.toastNotificationsOnlyFav;
                TelegraphSettings.putBoolean2("toast_notifications_only_fav", TelegraphSettings.toastNotificationsOnlyFav);
                checked = TelegraphSettings.toastNotificationsOnlyFav;
            } else if (position == toastOverridePlayingRow) {
                TelegraphSettings.toastNotificationsOverrideWhenPlaying = !TelegraphSettings.toastNotificationsOverrideWhenPlaying;
                TelegraphSettings.putBoolean2("toast_notifications_override_when_playing", TelegraphSettings.toastNotificationsOverrideWhenPlaying);
                checked = TelegraphSettings.toastNotificationsOverrideWhenPlaying;
            } else if (position == toastBottomRow) {
                TelegraphSettings.toastNotificationsBottom = !TelegraphSettings.toastNotificationsBottom;
                TelegraphSettings.putBoolean2("toast_notifications_bottom", TelegraphSettings.toastNotificationsBottom);
                checked = TelegraphSettings.toastNotificationsBottom;
                // Of the toggles, only the bottom placement posts settingsChanged.
                getNotificationCenter().postNotificationName(NotificationCenter.settingsChanged, 0L, false, true);
            } else if (position == toastTextColorRow || position == toastBackColorRow) {
                // The same picker serves both colour rows. The title and starting colour come from
                // whichever row was tapped, and the row position is passed to the callback so the
                // result can go to the matching field.
                ToastValueCallback.showColorPicker(TelegraphSettingsToastNotificationsActivity.this,
                        LocaleController.getString(position == toastTextColorRow
                                ? R.string.ToastNotificationTextColor
                                : R.string.ToastNotificationBackColor, null),

                        position == toastTextColorRow
                                ? TelegraphSettings.toastNotificationsTextColor
                                : TelegraphSettings.toastNotificationsBackColor,
                        true,
                        new ToastValueCallback(this, position));
            } else if (position == toastTransparencyRow) {
                // Transparency uses a slider from 50 to 100 that starts at the saved value. Reset
                // restores 100, the top of that range.
                DialogHelper.showSliderDialog(this, getParentActivity(),
                        LocaleController.getString(R.string.ToastNotificationTransparency, null),
                        50, 100,
                        TelegraphSettings.toastNotificationsTransparency,
                        (DialogHelper.SliderCallback) new ToastSettingsCallback(this, 3));
            } else if (position == toastPositionRow) {
                // Position is chosen from three labels in a bottom sheet. The saved value is the
                // selected index, so it must stay within 0..2.
                BottomSheet scrimPopupWindowLayout;
                scrimPopupWindowLayout = AlertDialogFactory.createSheet(getParentActivity(), false, false, null);
                AlertDialogFactory.setHeader(null, R.string.ToastNotificationPosition, scrimPopupWindowLayout, scrimPopupWindowLayout, false);
                CharSequence[] items = new CharSequence[]{
                        LocaleController.getString(R.string.ToastNotificationPosition1, null),
                        LocaleController.getString(R.string.ToastNotificationPosition2, null),
                        LocaleController.getString(R.string.ToastNotificationPosition3, null)
                };
                int selectedTypeIndex = TelegraphSettings.toastNotificationsPosition;
                SortTypeChoiceListener choiceListener = new SortTypeChoiceListener(this, 18);
                ActionBarPopupWindow.setItems(scrimPopupWindowLayout, items);
                ActionBarPopupWindow.setSelectedIndex(scrimPopupWindowLayout, selectedTypeIndex);
                ActionBarPopupWindow.setItemListener(scrimPopupWindowLayout, choiceListener);
                showDialog(scrimPopupWindowLayout);
            } else if (position == toastSizeRow || position == toastPaddingRow) {
                // Size and padding share one slider with different ranges: size runs 10..20 and
                // padding 0..200. For example, a tap on the size row opens a 10..20 slider
                // starting at toastNotificationsSize.
                DialogHelper.showSliderDialog(this, getParentActivity(),
                        LocaleController.getString(position == toastSizeRow
                                ? R.string.ToastNotificationSize
                                : R.string.ToastNotificationPadding, null
                        ),
                            position == toastSizeRow ? 10 : 0,
                            position == toastSizeRow ? 20 : 200,
                            position == toastSizeRow
                                    ? TelegraphSettings.toastNotificationsSize
                                    : TelegraphSettings.toastNotificationsPadding,
                            new ToastValueCallback(this, position));
            }
            // Sets the tapped switch straight from the new value instead of rebinding the row. For
            // rows that are not toggles, checked is still false here.
            if (view instanceof TextCheckCell) {
                ((TextCheckCell) view).setChecked(checked);
            }
        });

        // Long press offers copying the setting's link or resetting it to default.
        listView.setOnItemLongClickListener((view, position) -> {
            // Disabled cells report the long press as not handled.
            if (!view.isEnabled()) {
                return false;
            }
            // Each setting row has its own link id. Section and info rows get 0 and are not
            // matched, so they show no sheet.
            int link;
            boolean matched = true;

            // For example, a long press on the size row (position 12) maps to 1109.
            if (position == toastTypeRow) {
                link = 1101;
            } else if (position == toastNoGroupTypingRow) {
                link = 1102;
            } else if (position == toastOnlyFavRow) {
                link = 1103;
            } else if (position == toastOverridePlayingRow) {
                link = 1104;
            } else if (position == toastBottomRow) {
                link = 1105;
            } else if (position == toastTextColorRow) {
                link = 1106;
            } else if (position == toastBackColorRow) {
                link = 1107;
            } else if (position == toastPositionRow) {
                link = 1108;
            } else if (position == toastSizeRow) {
                link = 1109;
            } else if (position == toastPaddingRow) {
                link = 1110;
            } else if (position == toastTransparencyRow) {
                link = 1111;
            } else {
                link = 0;
                matched = false;
            }

            // A matched row opens a sheet with Copy link first and Reset second. The listener
            // receives the link id, the row position and this fragment.
            if (matched) {
                BottomSheet scrimPopupWindowLayout;
                scrimPopupWindowLayout = AlertDialogFactory.createSheet(getParentActivity(), false, false, null);
                String[] items = new String[]{LocaleController.getString(R.string.CopyLink, null), LocaleController.getString(R.string.Reset, null)};
                int[] ids = new int[]{R.drawable.msg_link, R.drawable.ic_reset};
                ChatLinkMenuListener chatLinkMenuListener = new ChatLinkMenuListener(link, position, 18, this);
                ActionBarPopupWindow.setItems(scrimPopupWindowLayout, items);
                ActionBarPopupWindow.setItemIcons(scrimPopupWindowLayout, ids);
                ActionBarPopupWindow.setItemListener(scrimPopupWindowLayout, chatLinkMenuListener);
                showDialog(scrimPopupWindowLayout);
                // The colour key is applied to item 1 (Reset) after the sheet has been shown.
                scrimPopupWindowLayout.setItemColorKey(1, Theme.key_dialogTextRed, Theme.key_dialogRedIcon);
                return true;
            }
            if (link > 0) {
                AndroidUtilities.addToClipboard(DialogHelper.getSettingLink(link));
                StringBuilder builder = new StringBuilder();
                BulletinFactory.of(this).createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, link, null, " ", builder), resourceProvider).show();
                return true;
            }
            // Unmatched rows return false, so the long press is not consumed.
            return false;
        });

        return fragmentView;
    }

    @Override
    public RecyclerListView getListViewForSimpleGlass() {
        // The list is the view given for the simple glass action bar.
        return listView;
    }

    /**
     * With which 0, copies the row's setting link to the clipboard and shows a copied bulletin.
     * With any other value, it deletes the row's stored preference, restores the in-memory default
     * and redraws that row.
     */
    public static void resetToastItem(TelegraphSettingsToastNotificationsActivity activity, int link, int position, int which) {
        if (which == 0) {
            AndroidUtilities.addToClipboard(DialogHelper.getSettingLink(link));
            StringBuilder builder = new StringBuilder();
            BulletinFactory.of(activity).createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, link, null, " ", builder), activity.resourceProvider).show();
        } else {
            // The type, no-group-typing, only-favourites and override-when-playing resets post no
            // settingsChanged; the rest do. A position that matches no setting row still reaches
            // the notifyItemChanged call below.
            if (position == activity.toastTypeRow) {
                TelegraphSettings.removePreference("toast_notifications_types");
                // 0 selects the first of the four type labels.
                TelegraphSettings.toastNotificationsTypes = 0;
            } else if (position == activity.toastNoGroupTypingRow) {
                TelegraphSettings.removePreference("toast_notifications_no_group_typing");
                TelegraphSettings.toastNotificationsNoGroupTyping = false;
            } else if (position == activity.toastOnlyFavRow) {
                TelegraphSettings.removePreference("toast_notifications_only_fav");
                TelegraphSettings.toastNotificationsOnlyFav = false;
            } else if (position == activity.toastOverridePlayingRow) {
                TelegraphSettings.removePreference("toast_notifications_override_when_playing");
                TelegraphSettings.toastNotificationsOverrideWhenPlaying = false;
            } else if (position == activity.toastBottomRow) {
                TelegraphSettings.removePreference("toast_notifications_bottom");
                TelegraphSettings.toastNotificationsBottom = false;
                activity.getNotificationCenter().postNotificationName(NotificationCenter.settingsChanged, 0L, false, true);
            } else if (position == activity.toastTextColorRow) {
                TelegraphSettings.removePreference("toast_notifications_text_color");
                // Opaque white, as an ARGB colour int.
                TelegraphSettings.toastNotificationsTextColor = 0xffffffff;
                activity.getNotificationCenter().postNotificationName(NotificationCenter.settingsChanged, 0L, false, true);
            } else if (position == activity.toastBackColorRow) {
                TelegraphSettings.removePreference("toast_notifications_back_color");
                // Black with alpha 0x88, about half transparent.
                TelegraphSettings.toastNotificationsBackColor = 0x88000000;
                activity.getNotificationCenter().postNotificationName(NotificationCenter.settingsChanged, 0L, false, true);
            } else if (position == activity.toastTransparencyRow) {
                TelegraphSettings.removePreference("toast_notifications_transparency");
                TelegraphSettings.toastNotificationsTransparency = 100;
                activity.getNotificationCenter().postNotificationName(NotificationCenter.settingsChanged, 0L, false, true);
            } else if (position == activity.toastPositionRow) {
                TelegraphSettings.removePreference("toast_notifications_position");
                // Index 1 selects the second of the three position labels.
                TelegraphSettings.toastNotificationsPosition = 1;
                activity.getNotificationCenter().postNotificationName(NotificationCenter.settingsChanged, 0L, false, true);
            } else if (position == activity.toastSizeRow) {
                TelegraphSettings.removePreference("toast_notifications_size");
                // 13 lies inside the size slider's 10..20 range.
                TelegraphSettings.toastNotificationsSize = 13;
                activity.getNotificationCenter().postNotificationName(NotificationCenter.settingsChanged, 0L, false, true);
            } else if (position == activity.toastPaddingRow) {
                TelegraphSettings.removePreference("toast_notifications_padding");
                TelegraphSettings.toastNotificationsPadding = 0;
                activity.getNotificationCenter().postNotificationName(NotificationCenter.settingsChanged, 0L, false, true);
            }
            // Only the reset row is redrawn. A copy (which 0) changes nothing, so it skips the
            // redraw.
            activity.adapter.notifyItemChanged(position);
        }
    }

    /**
     * Any position other than the text colour row is treated as the background colour. It relies
     * on adapter being set, since it is not null-checked here.
     */
    public static void setToastColor(TelegraphSettingsToastNotificationsActivity activity, int position, int value) {
        if (position == activity.toastTextColorRow) {
            TelegraphSettings.toastNotificationsTextColor = value;
            TelegraphSettings.putInt2("toast_notifications_text_color", value);
        } else {
            TelegraphSettings.toastNotificationsBackColor = value;
            TelegraphSettings.putInt2("toast_notifications_back_color", value);
        }
        // Redraws the colour row first, then tells listeners the settings changed.
        activity.adapter.notifyItemChanged(position);
        activity.getNotificationCenter().postNotificationName(NotificationCenter.settingsChanged, 0L, false, true);
    }

    /**
     * Any position other than the size row is treated as padding. The value is stored as given;
     * the slider ranges set when it opens are what bound it.
     */
    public static void setToastSizeOrPadding(TelegraphSettingsToastNotificationsActivity activity, int position, int value) {
        if (position == activity.toastSizeRow) {
            TelegraphSettings.toastNotificationsSize = value;
            TelegraphSettings.putInt2("toast_notifications_size", value);
        } else {
            TelegraphSettings.toastNotificationsPadding = value;
            TelegraphSettings.putInt2("toast_notifications_padding", value);
        }
        activity.getNotificationCenter().postNotificationName(NotificationCenter.settingsChanged, 0L, false, true);
        // Rebinds the whole list rather than one row, and skips this if the view has not been
        // created.
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBecomeFullyVisible() {
        super.onBecomeFullyVisible();
        // Rebinds every row on becoming visible, so values changed while the screen was hidden
        // appear.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public ArrayList<SettingsThemeDescription> getThemeDescriptions() {
        // Lists the theme colour keys for the cell classes and their named child views, so theme
        // changes can recolour the list.
        ArrayList<SettingsThemeDescription> themeDescriptions = new ArrayList<>();

        // Flag 16 pairs all five cell classes with the white background key.
        themeDescriptions.add(new SettingsThemeDescription(listView, 16, new Class[]{TextSettingsCell.class, HeaderCell2.class, TextValueCell.class, TextCheckCell.class, TextColorCell.class}, null, null, null, Theme.key_windowBackgroundWhite));

        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextSettingsCell.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundWhiteBlueHeader));

        // HeaderCell2's textView gets two entries with the same flag: one for black text and one
        // for red.
        themeDescriptions.add(new SettingsThemeDescription(listView, 262144, new Class[]{HeaderCell2.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundWhiteBlackText));
        themeDescriptions.add(new SettingsThemeDescription(listView, 262144, new Class[]{HeaderCell2.class}, new String[]{"textView"}, null, null, null, Theme.key_text_RedRegular));

        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{HeaderCell2.class}, new String[]{"valueTextView"}, null, null, null, Theme.key_windowBackgroundWhiteValueText));

        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextValueCell.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundWhiteBlackText));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextValueCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.key_windowBackgroundWhiteGrayText2));

        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundWhiteBlackText));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.key_windowBackgroundWhiteGrayText2));
        // A TextCheckCell's checkBox gets two entries, one for the track and one for the checked
        // track.
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_switchTrack));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_switchTrackChecked));

        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextColorCell.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundWhiteBlackText));

        return themeDescriptions;
    }

    @Override
    public boolean onFragmentCreate() {
        // Positions follow the order of these assignments, which is the list order: section 0,
        // type 1, type info 2, no-group-typing 3, only-favourites 4, override-when-playing 5,
        // bottom 6, text colour 7, background colour 8, transparency 9, position 10, position info
        // 11, size 12, size info 13, padding 14, padding info 15, closing section 16. Adding a row
        // means a field here plus matching branches in the listeners, the helpers and the adapter.
        toastSectionRow = rowCount++;
        toastTypeRow = rowCount++;
        toastTypeInfoRow = rowCount++;
        toastNoGroupTypingRow = rowCount++;
        toastOnlyFavRow = rowCount++;
        toastOverridePlayingRow = rowCount++;
        toastBottomRow = rowCount++;
        toastTextColorRow = rowCount++;
        toastBackColorRow = rowCount++;
        toastTransparencyRow = rowCount++;
        toastPositionRow = rowCount++;
        toastPositionInfoRow = rowCount++;
        toastSizeRow = rowCount++;
        toastSizeInfoRow = rowCount++;
        toastPaddingRow = rowCount++;
        toastPaddingInfoRow = rowCount++;
        toastSectionRow2 = rowCount++;
        // rowCount is not reset here, so it keeps counting from whatever value it already holds.
        return super.onFragmentCreate();
    }

    @Override
    public boolean isSupportEdgeToEdge() {
        return true;
    }

    @Override
    public boolean useSimpleActionBar() {
        return true;
    }
}
