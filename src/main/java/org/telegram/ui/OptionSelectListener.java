package org.telegram.ui;

import android.content.DialogInterface;

import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.ActionBar.ActionBarLayout;

/**
 * Choice listener of the chat section's list dialogs. The mode names the setting: 0 voice record
 * quality, 1 photo dimension, 2 message beautifier, 3 short messages button, 4 chat extra icon,
 * 5 background effect, 6 edited indicator, 7 round video quality. The dialogs do not close
 * themselves, so the choice dismisses them.
 */
public class OptionSelectListener implements DialogInterface.OnClickListener {
    // The photo dimension list shows these sizes in this order.
    private static final int[] DIMENSIONS = {800, 1280, 1920, 2560};

    private final TelegraphSettingsChatActivity activity;
    private final int position;
    private final int mode;

    public OptionSelectListener(TelegraphSettingsChatActivity activity, int position, int mode) {
        this.activity = activity;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                TelegraphSettings.chatVoiceRecordQuality = which;
                TelegraphSettings.putInt2("chat_voice_record_quality", which);
                break;
            case 1:
                TelegraphSettings.imageDimension = DIMENSIONS[Math.max(0, Math.min(which, DIMENSIONS.length - 1))];
                TelegraphSettings.putInt2("image_dimension", TelegraphSettings.imageDimension);
                break;
            case 2:
                TelegraphSettingsChatActivity.onMessageBeautifierChanged(activity, position, which);
                break;
            case 3:
                TelegraphSettings.shortMessagesButtonType = which;
                TelegraphSettings.putInt2("short_messages_button_type", which);
                break;
            case 4:
                TelegraphSettings.showChatExtraIcon = which;
                TelegraphSettings.putInt2("show_chat_extra_icon", which);
                activity.getNotificationCenter().postNotificationName(NotificationCenter.chatSettingsDidChange);
                break;
            case 5:
                // The list starts with "Disabled", stored as -1.
                TelegraphSettings.chatBackEffect = which - 1;
                TelegraphSettings.putInt2("chat_back_effect", which - 1);
                if (activity.parentLayout != null) {
                    ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
                }
                break;
            case 6:
                TelegraphSettings.editedIndicatorType = which;
                TelegraphSettings.putInt2("edited_indicator_type", which);
                break;
            case 7:
                TelegraphSettings.chatRoundVideoQuality = which;
                TelegraphSettings.putInt2("chat_round_video_quality", which);
                break;
        }
        if (activity.adapter != null) {
            activity.adapter.notifyItemChanged(position);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
