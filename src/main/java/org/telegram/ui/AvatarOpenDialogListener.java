package org.telegram.ui;

import android.content.DialogInterface;

import org.telegram.messenger.TelegraphSettings;

/**
 * Choice listener of the general section's list dialogs. Mode 0 stores the animation type, mode 1
 * the avatar open action of the row at position. The dialogs do not close themselves.
 */
public class AvatarOpenDialogListener implements DialogInterface.OnClickListener {
    private final TelegraphSettingsGeneralActivity activity;
    private final int position;
    private final int mode;

    public AvatarOpenDialogListener(TelegraphSettingsGeneralActivity activity, int position, int mode) {
        this.activity = activity;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                // The chosen item's index is stored as the animation type as it is.
                TelegraphSettings.animationType = which;
                // The value is kept both in memory and in preferences.
                TelegraphSettings.putInt2("appearance_animation_type", which);
                // Only the tapped row is redrawn, and only while the adapter exists.
                if (activity.adapter != null) {
                    activity.adapter.notifyItemChanged(position);
                }
                break;
            case 1:
                TelegraphSettingsGeneralActivity.onAvatarOpenSelected(activity, position, which);
                break;
        }
        // The dialogs do not close on their own, so the choice closes them here.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
