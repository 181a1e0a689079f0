package org.telegram.ui;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.ActionBar.ActionBarMenuOnItemClick;
import org.telegram.ui.ActionBar.AlertDialog;

/**
 * Action bar menu of the toast notifications section (mode 15): back closes the screen, item 0
 * asks before resetting the section.
 */
public class SettingsMenuClickListener extends ActionBarMenuOnItemClick {
    private final TelegraphSettingsToastNotificationsActivity activity;
    private final int mode;

    public SettingsMenuClickListener(TelegraphSettingsToastNotificationsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onItemClick(int id) {
        // Only mode 15 is handled; any other mode makes every item do nothing.
        if (mode != 15) {
            return;
        }
        if (id == -1) {
            activity.finishFragment();
        } else if (id == 0 && activity.getParentActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.getParentActivity());
            builder.setTitle(LocaleController.getString(R.string.AppName, null));
            builder.setMessage(LocaleController.getString(R.string.ResetTelegraphSectionAlert, null));
            builder.setPositiveButton(LocaleController.getString(R.string.OK, null), (dialog, which) -> {
                // Reset first, then reload, so the in-memory fields hold the reset values before
                // listeners are told.
                TelegraphSettings.resetSection("toast_notifications", false);
                TelegraphSettings.loadSettings("toast_notifications", false);
                activity.getNotificationCenter().postNotificationName(NotificationCenter.settingsChanged, 0L, false, true);
                // The list may not be built yet; only an existing adapter is refreshed.
                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
            });
            builder.setNegativeButton(LocaleController.getString(R.string.Cancel, null), null);
            activity.showDialog(builder.create());
        }
    }
}
