package org.telegram.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.TelegraphSettings;

/**
 * Dialog results of the toast notifications section. Mode 1: the permission alert's button opens
 * the system's overlay permission screen. Mode 2: the chosen toast types (a mask). Mode 3: the
 * transparency in percent.
 */
public class ToastSettingsCallback implements DialogInterface.OnClickListener, DialogHelper.SliderCallback {
    private final TelegraphSettingsToastNotificationsActivity activity;
    private final int mode;

    public ToastSettingsCallback(TelegraphSettingsToastNotificationsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without a parent activity there is nothing to start the settings screen from, so the tap
        // does nothing.
        if (mode == 1 && activity.getParentActivity() != null) {
            // startActivity throws if no activity handles the intent, and that failure is
            // swallowed.
            try {
                // The package: URI opens this app's own overlay permission page rather than the
                // list of all apps.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + ApplicationLoader.applicationContext.getPackageName()));
                activity.getParentActivity().startActivity(intent);
            } catch (Exception ignore) {

            }
        }
    }

    @Override
    public void onValueChanged(int value) {
        int row;
        // Modes other than 2 and 3, including mode 1, which only uses onClick, store nothing and
        // post nothing.
        if (mode == 2) {
            TelegraphSettings.toastNotificationsTypes = value;
            TelegraphSettings.putInt2("toast_notifications_types", value);
            row = TelegraphSettingsToastNotificationsActivity.getToastTypeRow(activity);
        } else if (mode == 3) {
            TelegraphSettings.toastNotificationsTransparency = value;
            TelegraphSettings.putInt2("toast_notifications_transparency", value);
            row = TelegraphSettingsToastNotificationsActivity.getToastTransparencyRow(activity);
        } else {
            return;
        }
        // This is posted after the value is stored, so listeners read the new setting.
        activity.getNotificationCenter().postNotificationName(NotificationCenter.settingsChanged, 0L, false, true);
        // The adapter may not exist yet, and then only the stored value changes.
        if (activity.adapter != null) {
            activity.adapter.notifyItemChanged(row);
        }
    }
}
