package org.telegram.ui;

import android.content.DialogInterface;

import org.telegram.messenger.TelegraphSettings;

/**
 * Choices of the timeline screen: kind 0 the timeline's message direction, 1 its default type,
 * 2 the hashtags' message direction, 3 their sort type. The picked index is stored and its row
 * redrawn.
 */
public final class OptionClickListener implements DialogInterface.OnClickListener {

    public final TelegraphSettingsTimeLineActivity activity;
    public final int kind;

    public OptionClickListener(TelegraphSettingsTimeLineActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int row;
        switch (kind) {
            case 0:
                TelegraphSettings.timelineDirection = which;
                TelegraphSettings.putInt2("timeline_direction", which);
                row = TelegraphSettingsTimeLineActivity.getTimelineDirectionRow(activity);
                break;
            case 1:
                TelegraphSettings.timelineDefaultType = which;
                TelegraphSettings.putInt2("timeline_default_type", which);
                row = TelegraphSettingsTimeLineActivity.getTimelineDefaultTypeRow(activity);
                break;
            case 2:
                TelegraphSettings.hashtagsDirection = which;
                TelegraphSettings.putInt2("hashtags_direction", which);
                row = TelegraphSettingsTimeLineActivity.getHashtagsPlusDirectionRow(activity);
                break;
            default:
                TelegraphSettings.hashtagsSortType = which;
                TelegraphSettings.putInt2("hashtags_sort_type", which);
                row = TelegraphSettingsTimeLineActivity.getHashtagsPlusSortTypeRow(activity);
                break;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        if (activity.adapter != null) {
            activity.adapter.notifyItemChanged(row);
        }
    }
}
