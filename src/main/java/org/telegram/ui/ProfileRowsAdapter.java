package org.telegram.ui;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.Cells.HeaderCell2;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextSettingsCell;

/**
 * List adapter of TelegraphSettingsProfileActivity: a header, the shared media toggle, the shared
 * media items editor row and a closing shadow.
 */
public class ProfileRowsAdapter extends SettingsListAdapter<TelegraphSettingsProfileActivity> {
    public ProfileRowsAdapter(TelegraphSettingsProfileActivity activity, Context context) {
        super(activity, context);
    }

    @Override
    public int getItemCount() {
        // The activity owns the row layout; this adapter only reads rowCount and the row getters.
        return activity.rowCount;
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        // Only the toggle and the text row take taps; the header and shadows do not.
        return type == 3 || type == 4;
    }

    // 0 shadow, 1 header, 3 toggle, 4 plain text (opens a screen)
    @Override
    public int getItemViewType(int p) {
        // Positions are compared with the activity's current rows. Any unmatched position is a
        // shadow, and type 2 is never returned.
        if (p == TelegraphSettingsProfileActivity.getSectionRow(activity)) {
            return 1;
        } else if (p == TelegraphSettingsProfileActivity.getHideSharedMediaSectionRow(activity)) {
            return 3;
        } else if (p == TelegraphSettingsProfileActivity.getSharedMediaRow(activity)) {
            return 4;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {
        // Shadows have nothing to bind.
        switch (holder.getItemViewType()) {
            case 1:
                ((HeaderCell2) holder.itemView).setText(LocaleController.getString(R.string.ProfileSection, null));
                break;
            case 3:
                ((TextCheckCell) holder.itemView).setTextAndCheck(LocaleController.getString(R.string.HideSharedMediaSection, null), TelegraphSettings.hideSharedMediaSection, true);
                break;
            case 4:
                ((TextSettingsCell) holder.itemView).setText(LocaleController.getString(R.string.SharedMediaItems, null), false);
                break;
        }
    }
}
