package org.telegram.ui;

import android.view.View;

import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.Components.RecyclerListView;

/**
 * Listener of the contact changes screen: a long press goes to handleLongClick, and the mask of
 * change kinds picked in the check dialog is stored and its row redrawn.
 */
public final class ContactRowClickListener implements RecyclerListView.OnItemLongClickListener, DialogHelper.SliderCallback {

    public final TelegraphSettingsContactChangesActivity activity;

    public ContactRowClickListener(TelegraphSettingsContactChangesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemClick(View view, int position) {
        // The activity handles the long press, and its result tells the list whether the press was
        // consumed.
        return TelegraphSettingsContactChangesActivity.handleLongClick(activity, view, position);
    }

    @Override
    public void onValueChanged(int value) {
        // The field is set before it is stored and announced, so observers and the redrawn row
        // read the new mask.
        TelegraphSettings.contactChangesChangeType = value;
        TelegraphSettings.putInt2("contact_changes_change_type", value);
        activity.getNotificationCenter().postNotificationName(NotificationCenter.contactChangesSettingsUpdated);
        // The adapter may not exist yet; in that case only the setting changes.
        if (activity.adapter != null) {
            activity.adapter.notifyItemChanged(TelegraphSettingsContactChangesActivity.getChangeTypeRow(activity));
        }
    }
}
