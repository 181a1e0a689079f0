/*
 * Handles a choice in one of two popups of TelegraphSettingsDialogsActivity, selected by mode. In
 * the categories sort picker, the chosen index is saved and the row is redrawn. In a row's
 * long-press menu, the index is passed with the link id and row position to the screen's static
 * onMenuAction(). The dialog is closed afterwards in every mode.
 */
package org.telegram.ui;

import android.content.DialogInterface;

import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.TelegraphSettings;

/**
 * Popup item listener of TelegraphSettingsDialogsActivity. Mode 0: the categories sort type picker
 * (value is the type shown when it opened). Mode 1: the long-press menu of a row (value is the
 * row's link id), handed to the screen's onMenuAction().
 */
public class LinkItemClickListener implements DialogInterface.OnClickListener {
    private final TelegraphSettingsDialogsActivity activity;
    private final int value;
    private final int position;
    private final int mode;

    public LinkItemClickListener(TelegraphSettingsDialogsActivity activity, int value, int position, int mode) {
        this.activity = activity;
        this.value = value;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                // The static field and the stored key are written even when the pick equals the
                // old type; only the notification is skipped then, and its argument is true when
                // type 0 was picked.
                TelegraphSettings.categoriesSortType = which;
                TelegraphSettings.putInt2("categories_sort_type", which);
                if (which != value) {
                    activity.getNotificationCenter().postNotificationName(NotificationCenter.categoriesSortTypeChanged, which == 0);
                }
                if (activity.adapter != null) {
                    activity.adapter.notifyItemChanged(position);
                }
                break;
            case 1:
                TelegraphSettingsDialogsActivity.onMenuAction(activity, value, position, which);
                break;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
