package org.telegram.ui;

import android.content.DialogInterface;

import org.telegram.messenger.TelegraphSettings;

/**
 * The ad blocker's type choice (kind 5): the picked index is stored as the type and the row
 * redrawn.
 */
public final class TypeSelectListener implements DialogInterface.OnClickListener {

    public final TelegraphSettingsAdBlockerActivity activity;
    public final int position;
    public final int kind;

    public TypeSelectListener(TelegraphSettingsAdBlockerActivity activity, int position, int kind) {
        this.activity = activity;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index of the picked item, and it is stored unchanged as the type.
        TelegraphSettings.adBlockerType = which;
        TelegraphSettings.putInt2("ad_blocker_type", which);
        // The dialog may be null, and then only the setting and the row are updated.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (activity.adapter != null) {
            // position is the row that opened the choice.
            activity.adapter.notifyItemChanged(position);
        }
    }
}
