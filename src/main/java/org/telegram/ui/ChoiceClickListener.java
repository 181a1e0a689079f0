package org.telegram.ui;

import android.content.DialogInterface;

import org.telegram.messenger.TelegraphSettings;

/**
 * Choices of the hidden section: kind 0 the access mode, kind 1 the vibration. The picked index
 * is stored and its row redrawn.
 */
public final class ChoiceClickListener implements DialogInterface.OnClickListener {

    public final TSettingsHiddenSectionActivity activity;
    public final int kind;

    public ChoiceClickListener(TSettingsHiddenSectionActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int row;
        // Any kind other than 0 is taken as the vibration choice.
        if (kind == 0) {
            // The static field serves this run, and putInt2 keeps the value under its key. Both
            // must change together.
            TelegraphSettings.hiddenAccessMode = which;
            TelegraphSettings.putInt2("hidden_access_mode", which);
            row = TSettingsHiddenSectionActivity.getHiddenAccessTypeRow(activity);
        } else {
            TelegraphSettings.hiddenVibrate = which;
            TelegraphSettings.putInt2("hidden_vibrate", which);
            row = TSettingsHiddenSectionActivity.getHiddenVibrateRow(activity);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // With no adapter the choice is still stored; only the redraw is skipped.
        if (activity.adapter != null) {
            activity.adapter.notifyItemChanged(row);
        }
    }
}
