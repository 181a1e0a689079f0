package org.telegram.ui;

import org.telegram.messenger.TelegraphSettings;

/**
 * Number and mask picker results of the chat section. The mode names the setting: 0 bar count,
 * 1 avatar radius, 2 avatar size, 3 avatar margin, 4 text input size, 5 group bar count, 6 bar
 * dialog types, 7 bar dialog status, 8 bar height, 9 short message lines, 10 short message dialog
 * types, 11 favourite auto-download mask, 12 share button, 13 save button, 14 send alert.
 */
public class ValueChangeCallback implements DialogHelper.SliderCallback {
    private final TelegraphSettingsChatActivity activity;
    private final int position;
    private final int mode;

    public ValueChangeCallback(TelegraphSettingsChatActivity activity, int position, int mode) {
        this.activity = activity;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public void onValueChanged(int value) {
        // An unknown mode stores nothing but still redraws the row.
        switch (mode) {
            case 0:
                TelegraphSettings.chatBarsCount = value;
                TelegraphSettings.putInt2("chat_bars_count", value);
                // Bar count, group count, dialog types and dialog status reload the chat settings.
                // The remaining modes only store the value.
                activity.reloadChatSettings();
                break;
            case 1:
                // Modes 1 to 4 hand over to the activity and return, so the redraw below is
                // skipped for them.
                TelegraphSettingsChatActivity.onAvatarRadiusChanged(activity, position, value);
                return;
            case 2:
                TelegraphSettingsChatActivity.onAvatarSizeChanged(activity, position, value);
                return;
            case 3:
                TelegraphSettingsChatActivity.onAvatarMarginChanged(activity, position, value);
                return;
            case 4:
                TelegraphSettingsChatActivity.onTextInputSizeChanged(activity, position, value);
                return;
            case 5:
                TelegraphSettings.chatBarsGroupCount = value;
                TelegraphSettings.putInt2("chat_bars_group_count", value);
                activity.reloadChatSettings();
                break;
            case 6:
                TelegraphSettings.chatBarsDialogTypes = value;
                TelegraphSettings.putInt2("chat_bars_dialog_types", value);
                activity.reloadChatSettings();
                break;
            case 7:
                TelegraphSettings.chatBarsDialogStatus = value;
                TelegraphSettings.putInt2("chat_bars_dialog_status", value);
                activity.reloadChatSettings();
                break;
            case 8:
                TelegraphSettings.chatBarsHeight = value;
                TelegraphSettings.putInt2("chat_bars_height", value);
                break;
            case 9:
                TelegraphSettings.shortMessagesLines = value;
                TelegraphSettings.putInt2("short_messages_lines", value);
                break;
            case 10:
                TelegraphSettings.shortMessagesDialogTypes = value;
                TelegraphSettings.putInt2("short_messages_dialog_types", value);
                break;
            case 11:
                TelegraphSettings.favDownloadMask = value;
                TelegraphSettings.putInt2("fav_download_mask", value);
                // The mask is also pushed into the download controller, so it applies without
                // rereading the settings.
                activity.getDownloadController().favMask = value;
                break;
            case 12:
                TelegraphSettings.showShareButton = value;
                TelegraphSettings.putInt2("show_share_button", value);
                break;
            case 13:
                TelegraphSettings.showSaveButton = value;
                TelegraphSettings.putInt2("show_save_button", value);
                break;
            case 14:
                TelegraphSettings.sendAlert = value;
                TelegraphSettings.putInt2("send_alert", value);
                break;
        }
        // Redraws the row that opened the picker.
        if (activity.adapter != null) {
            activity.adapter.notifyItemChanged(position);
        }
    }
}
