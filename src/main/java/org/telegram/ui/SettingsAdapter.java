package org.telegram.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.TelegraphSettings;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.Cells.HeaderCell2;
import org.telegram.ui.Cells.ShadowCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextCheckValueCell;
import org.telegram.ui.Cells.TextIconCell;
import org.telegram.ui.Cells.TextInfoCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.RecyclerListView;

/**
 * The hub's rows, at the numbers the hub hands out: one row a section (text and icon), the
 * privacy header, the ad blocker switch with its screen, the secret-chat switch, the two section
 * ends and the closing info text. Made for the hidden chats screen instead, it shows that
 * screen's settings list (mode 0), at the numbers its initRows hands out.
 */
public class SettingsAdapter extends RecyclerListView.SelectionAdapter {
    /**
     * TYPE_ANIMATION and TYPE_SETTINGS appear only on the hidden chats screen; the hub uses the
     * other types.
     */
    private static final int TYPE_SHADOW = 0, TYPE_HEADER = 1, TYPE_SECTION = 2, TYPE_CHECK_VALUE = 3, TYPE_CHECK = 4, TYPE_INFO = 5, TYPE_ANIMATION = 6, TYPE_SETTINGS = 7;

    private final TelegraphSettingsActivity fragment;
    private final TSettingsHiddenSectionActivity hidden;
    private final Context context;

    public SettingsAdapter(TelegraphSettingsActivity fragment, Context context) {
        this.fragment = fragment;
        this.hidden = null;
        this.context = context;
    }

    public SettingsAdapter(TSettingsHiddenSectionActivity hidden, Context context) {
        this.fragment = null;
        this.hidden = hidden;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The hub hands out row numbers from 0 up, so its next free number is the row count.
        return hidden != null ? hidden.rowCount : fragment.nextRowIndex;
    }

    @Override
    public int getItemViewType(int position) {
        // The hidden chats screen maps positions through its own rows.
        if (hidden != null) return getHiddenItemViewType(position);
        TelegraphSettingsActivity f = fragment;
        // Each special row is checked by its number. Give a new kind of hub row a check here, or
        // it falls through to TYPE_SECTION.
        if (position == TelegraphSettingsActivity.getNavSectionRow2(f) || position == TelegraphSettingsActivity.getPrivacySectionRow2(f)) {
            return TYPE_SHADOW;
        } else if (position == TelegraphSettingsActivity.getPrivacySectionRow(f)) {
            return TYPE_HEADER;
        } else if (position == TelegraphSettingsActivity.getAdBlockerRow(f)) {
            return TYPE_CHECK_VALUE;
        } else if (position == TelegraphSettingsActivity.getDisableSecretRequestsRow(f)) {
            return TYPE_CHECK;
        } else if (position == TelegraphSettingsActivity.getInfoRow(f)) {
            return TYPE_INFO;
        }
        // Every position not named above is a section row, with text and icon.
        return TYPE_SECTION;
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        // Shadows, headers, info text and the animation are not clickable.
        return type == TYPE_SECTION || type == TYPE_CHECK_VALUE || type == TYPE_CHECK || type == TYPE_SETTINGS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_SHADOW: view = new ShadowCell(context); break;
            case TYPE_HEADER: view = new HeaderCell2(context); break;
            case TYPE_CHECK_VALUE: view = new TextCheckValueCell(context); break;
            case TYPE_CHECK: view = new TextCheckCell(context); break;
            case TYPE_INFO: view = new TextInfoCell(context); break;
            case TYPE_SETTINGS: view = new TextSettingsCell(context); break;
            // The animation view comes from SettingsListAdapter; only the hidden chats screen's
            // animation row uses it.
            case TYPE_ANIMATION: view = SettingsListAdapter.createAnimationView(context); break;
            default: view = new TextIconCell(context); break;
        }
        return SettingsListAdapter.holder(view, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (hidden != null) {
            bindHidden(holder, position);
            return;
        }
        TelegraphSettingsActivity f = fragment;
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                ((HeaderCell2) holder.itemView).setText(LocaleController.getString(R.string.PrivacySection, null));
                break;
            // The ad blocker row shows no value text. Its switch reflects adBlockerEnable.
            case TYPE_CHECK_VALUE:
                ((TextCheckValueCell) holder.itemView).setTextAndValueAndCheck(LocaleController.getString(R.string.AdBlocker, null), null, TelegraphSettings.adBlockerEnable, true);
                break;
            // The secret-chat switch draws no divider.
            case TYPE_CHECK:
                ((TextCheckCell) holder.itemView).setTextAndCheck(LocaleController.getString(R.string.DisableSecretRequests, null), TelegraphSettings.privacyDisableSecret, false);
                break;
            case TYPE_INFO:
                ((TextInfoCell) holder.itemView).setText(LocaleController.getString(R.string.TelegraphSettingsInfo, null));
                break;
            case TYPE_SECTION: {
                int title, icon;
                // Unmatched section positions fall to the last branch and show Hidden Accounts. A
                // new section row needs its own branch here.
                if (position == TelegraphSettingsActivity.getGeneralRow(f)) {
                    title = R.string.GeneralSection; icon = R.drawable.msg_settings;
                } else if (position == TelegraphSettingsActivity.getDialogsRow(f)) {
                    title = R.string.DialogsSection; icon = R.drawable.msg_chat;
                } else if (position == TelegraphSettingsActivity.getChatRow(f)) {
                    title = R.string.ChatSection; icon = R.drawable.msg_message;
                } else if (position == TelegraphSettingsActivity.getForwardRow(f)) {
                    title = R.string.ForwardSection; icon = R.drawable.msg_forward;
                } else if (position == TelegraphSettingsActivity.getProfileRow(f)) {
                    title = R.string.ProfileSection; icon = R.drawable.profile_info;
                } else if (position == TelegraphSettingsActivity.getContactsRow(f)) {
                    title = R.string.ContactsSection; icon = R.drawable.msg_addcontact;
                } else if (position == TelegraphSettingsActivity.getMainMenuRow(f)) {
                    title = R.string.MainMenuSection; icon = R.drawable.ic_list;
                } else if (position == TelegraphSettingsActivity.getStorageRow(f)) {
                    title = R.string.StorageSection; icon = R.drawable.msg_download_settings;
                } else if (position == TelegraphSettingsActivity.getDraftsRow(f)) {
                    title = R.string.DraftsSection; icon = R.drawable.msg_edit;
                } else if (position == TelegraphSettingsActivity.getNotificationRow(f)) {
                    title = R.string.NotificationSection; icon = R.drawable.notifications_on;
                } else if (position == TelegraphSettingsActivity.getToastNotificationsRow(f)) {
                    title = R.string.ToastNotificationsSection; icon = R.drawable.msg_info;
                } else if (position == TelegraphSettingsActivity.getTimelineRow(f)) {
                    title = R.string.TimeLineSection; icon = R.drawable.menu_timeline;
                } else if (position == TelegraphSettingsActivity.getFavoriteMessagesRow(f)) {
                    title = R.string.FavoriteMessagesSection; icon = R.drawable.msg_favorite_messages;
                } else if (position == TelegraphSettingsActivity.getContactChangesRow(f)) {
                    title = R.string.ContactChangesSection; icon = R.drawable.msg_stats;
                } else if (position == TelegraphSettingsActivity.getSpecialContactRow(f)) {
                    title = R.string.SpecialContactSection; icon = R.drawable.msg_fave;
                } else if (position == TelegraphSettingsActivity.getMultiAccountRow(f)) {
                    title = R.string.MultiAccountSection; icon = R.drawable.add_new_account;
                } else if (position == TelegraphSettingsActivity.getAutoAnswerRow(f)) {
                    title = R.string.AutoAnswerSection; icon = R.drawable.msg_reply;
                } else if (position == TelegraphSettingsActivity.getLockRow(f)) {
                    title = R.string.PasscodeLock; icon = R.drawable.lock_close;
                } else if (position == TelegraphSettingsActivity.getLockChatsRow(f)) {
                    title = R.string.LockChatsSection; icon = R.drawable.msg_permissions;
                } else if (position == TelegraphSettingsActivity.getHiddenRow(f)) {
                    title = R.string.HiddenSection; icon = R.drawable.msg_hide;
                } else {
                    // Hidden Accounts is also what any unmatched section row shows.
                    title = R.string.HiddenAccounts; icon = R.drawable.msg_unhide;
                }
                // The last row before a section end draws no divider.
                boolean divider = position + 1 != TelegraphSettingsActivity.getNavSectionRow2(f) && position + 1 != TelegraphSettingsActivity.getPrivacySectionRow2(f);
                ((TextIconCell) holder.itemView).setTextAndIcon(LocaleController.getString(title, null), icon, divider);
                break;
            }
        }
    }

    private int getHiddenItemViewType(int position) {
        TSettingsHiddenSectionActivity h = hidden;
        // The checks are by row number. Every position not named falls to TYPE_SETTINGS.
        if (position == TSettingsHiddenSectionActivity.getUtyanRow(h)) {
            return TYPE_ANIMATION;
        } else if (position == TSettingsHiddenSectionActivity.getHintRow(h) || position == TSettingsHiddenSectionActivity.getHiddenAccessTypeInfoRow(h)) {
            return TYPE_INFO;
        } else if (position == TSettingsHiddenSectionActivity.getShadow1Row(h) || position == TSettingsHiddenSectionActivity.getShadow2Row(h)) {
            return TYPE_SHADOW;
        } else if (position == TSettingsHiddenSectionActivity.getHiddenFingerprintRow(h) || position == TSettingsHiddenSectionActivity.getHiddenWithoutPasswordRow(h)
                || position == TSettingsHiddenSectionActivity.getHiddenPasscodeModeRow(h) || position == TSettingsHiddenSectionActivity.getHiddenShowInForwardRow(h)
                || position == TSettingsHiddenSectionActivity.getHiddenPatternVibrateRow(h) || position == TSettingsHiddenSectionActivity.getHiddenPatternHiddenRow(h)
                || position == TSettingsHiddenSectionActivity.getHiddenPatternHideErrorRow(h) || position == TSettingsHiddenSectionActivity.getHiddenShowNotificationRow(h)) {
            return TYPE_CHECK;
        }
        // The settings rows are the disable and change passcode rows, access mode, fake name,
        // pattern size, vibrate, sound and LED color.
        return TYPE_SETTINGS;
    }

    private void bindHidden(RecyclerView.ViewHolder holder, int position) {
        TSettingsHiddenSectionActivity h = hidden;
        View view = holder.itemView;
        switch (holder.getItemViewType()) {
            // Both info rows share this type. The hint row gets the section info, and the other
            // gets the access mode info.
            case TYPE_INFO:
                ((TextInfoCell) view).setText(LocaleController.getString(position == TSettingsHiddenSectionActivity.getHintRow(h) ? R.string.HiddenSectionInfo : R.string.HiddenAccessModeInfo, null));
                break;
            case TYPE_CHECK: {
                TextCheckCell cell = (TextCheckCell) view;
                if (position == TSettingsHiddenSectionActivity.getHiddenFingerprintRow(h)) {
                    cell.setTextAndCheck(LocaleController.getString(R.string.UnlockFingerprint, null), TelegraphSettings.hiddenKeyUseFingerprint, true);
                } else if (position == TSettingsHiddenSectionActivity.getHiddenWithoutPasswordRow(h)) {
                    cell.setTextAndCheck(LocaleController.getString(R.string.HiddenWithoutPassword, null), TelegraphSettings.hiddenWithoutPassword, true);
                } else if (position == TSettingsHiddenSectionActivity.getHiddenPasscodeModeRow(h)) {
                    cell.setTextAndCheck(LocaleController.getString(R.string.HiddenPasscodeMode, null), TelegraphSettings.hiddenPasscodeMode, true);
                } else if (position == TSettingsHiddenSectionActivity.getHiddenShowInForwardRow(h)) {
                    // Show-in-forward draws no divider.
                    cell.setTextAndCheck(LocaleController.getString(R.string.HiddenShowInForward, null), TelegraphSettings.hiddenShowInForward, false);
                } else if (position == TSettingsHiddenSectionActivity.getHiddenPatternVibrateRow(h)) {
                    cell.setTextAndCheck(LocaleController.getString(R.string.PatternVibrate, null), TelegraphSettings.hiddenPatternVibrate, true);
                } else if (position == TSettingsHiddenSectionActivity.getHiddenPatternHiddenRow(h)) {
                    cell.setTextAndCheck(LocaleController.getString(R.string.PatternHidden, null), TelegraphSettings.hiddenPatternHidden, true);
                } else if (position == TSettingsHiddenSectionActivity.getHiddenPatternHideErrorRow(h)) {
                    cell.setTextAndCheck(LocaleController.getString(R.string.PatternHideError, null), TelegraphSettings.hiddenPatternHideError, true);
                } else {
                    // Any other check row is the show-notification switch.
                    cell.setTextAndCheck(LocaleController.getString(R.string.HiddenShowNotification, null), TelegraphSettings.hiddenShowNotification, true);
                }
                break;
            }
            case TYPE_SETTINGS: {
                TextSettingsCell cell = (TextSettingsCell) view;
                // Holders are recycled and the disable row paints its text red. Resetting the
                // color on every bind keeps a reused cell from staying red.
                cell.setTextColor(Theme.getColor(null, Theme.keyWindowBackgroundWhiteBlackText, false));
                if (position == TSettingsHiddenSectionActivity.getHiddenDisablePasscodeRow(h)) {
                    cell.setText(LocaleController.getString(R.string.HiddenSectionDisable, null), true);
                    cell.setTextColor(Theme.getColor(null, Theme.keyRedText, false));
                } else if (position == TSettingsHiddenSectionActivity.getHiddenChangePasscodeRow(h)) {
                    cell.setText(LocaleController.getString(R.string.ChangePasscode, null), true);
                } else if (position == TSettingsHiddenSectionActivity.getHiddenAccessTypeRow(h)) {
                    int[] modes = {R.string.HiddenAccessMode0, R.string.HiddenAccessMode1, R.string.HiddenAccessMode2, R.string.HiddenAccessMode3};
                    // Clamps to 0..3 so an out-of-range stored mode shows the nearest label
                    // instead of indexing past the array. 7 shows mode 3, and -1 shows mode 0.
                    int mode = Math.max(0, Math.min(3, TelegraphSettings.hiddenAccessMode));
                    cell.setTextAndValue(LocaleController.getString(R.string.HiddenAccessMode, null), LocaleController.getString(modes[mode], null), false);
                } else if (position == TSettingsHiddenSectionActivity.getHiddenFakeNameRow(h)) {
                    cell.setTextAndValue(LocaleController.getString(R.string.HiddenSectionFakeName, null), TelegraphSettings.hiddenFakeName == null ? "" : TelegraphSettings.hiddenFakeName, true);
                } else if (position == TSettingsHiddenSectionActivity.getHiddenPatternSizeRow(h)) {
                    // Both sides are the same value; a size of 4 shows "4x4".
                    cell.setTextAndValue(LocaleController.getString(R.string.PatternSize, null), TelegraphSettings.hiddenPatternSize + "x" + TelegraphSettings.hiddenPatternSize, false);
                } else if (position == TSettingsHiddenSectionActivity.getHiddenVibrateRow(h)) {
                    int[] modes = {R.string.VibrationDisabled, R.string.VibrationDefault, R.string.Short, R.string.Long, R.string.OnlyIfSilent};
                    // Clamps to 0..4, the five vibration labels, in the same way as the access
                    // mode.
                    int mode = Math.max(0, Math.min(4, TelegraphSettings.hiddenVibrate));
                    cell.setTextAndValue(LocaleController.getString(R.string.Vibrate, null), LocaleController.getString(modes[mode], null), true);
                } else if (position == TSettingsHiddenSectionActivity.getHiddenSoundRow(h)) {
                    // A null sound shows the default sound's label.
                    cell.setTextAndValue(LocaleController.getString(R.string.Sound, null), TelegraphSettings.hiddenSound == null ? LocaleController.getString(R.string.SoundDefault, null) : TelegraphSettings.hiddenSound, true);
                } else {
                    // Any other settings row is the LED color row, with no value and no divider.
                    cell.setText(LocaleController.getString(R.string.LedColor, null), false);
                }
                break;
            }
        }
    }
}
