package org.telegram.ui;

import android.content.DialogInterface;

import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.TelegraphSettings;

/**
 * A one-of choice stored as the chosen index: favorite messages sort type (16), special contact
 * vibration (17), toast position (18).
 */
public class SortTypeChoiceListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final int mode;

    public SortTypeChoiceListener(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // owner is cast by mode, so it must be the screen of that mode or the cast throws. which
        // is stored as given, with no range check.
        switch (mode) {
            case 16: {
                TelegraphSettingsFavoriteMessagesActivity activity = (TelegraphSettingsFavoriteMessagesActivity) owner;
                // Both the field and the stored preference are set, so readers see the choice
                // without a reload.
                TelegraphSettings.favoriteMessagesSortType = which;
                TelegraphSettings.putInt2("favorite_messages_sort_type", which);
                activity.getNotificationCenter().postNotificationName(NotificationCenter.settingsChanged);
                if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
                break;
            }
            case 17: {
                TelegraphSettingsSpecialContactActivity activity = (TelegraphSettingsSpecialContactActivity) owner;
                // Unlike the other two modes, this one posts no settingsChanged.
                TelegraphSettings.specialContactVibrate = which;
                TelegraphSettings.putInt2("special_contact_vibrate", which);
                if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
                break;
            }
            case 18: {
                TelegraphSettingsToastNotificationsActivity activity = (TelegraphSettingsToastNotificationsActivity) owner;
                TelegraphSettings.toastNotificationsPosition = which;
                TelegraphSettings.putInt2("toast_notifications_position", which);
                // Posted with the same arguments as the section reset in
                // SettingsMenuClickListener.
                activity.getNotificationCenter().postNotificationName(NotificationCenter.settingsChanged, 0L, false, true);
                if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
