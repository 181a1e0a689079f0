package org.telegram.ui;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.Cells.HeaderCell2;
import org.telegram.ui.Cells.TextCheckCell;

/**
 * List adapter of TelegraphSettingsContactsActivity: a header, the mutual contacts toggle and a
 * closing shadow.
 */
public class ContactsAdapter extends SettingsListAdapter<TelegraphSettingsContactsActivity> {
    public ContactsAdapter(TelegraphSettingsContactsActivity activity, Context context) {
        super(activity, context);
    }

    @Override
    public int getItemCount() {
        return activity.rowCount;
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        // Only the toggle row, type 3, takes taps.
        return holder.getItemViewType() == 3;
    }

    // 0 shadow, 1 header, 3 toggle
    @Override
    public int getItemViewType(int p) {
        if (p == TelegraphSettingsContactsActivity.getSectionRow(activity)) {
            return 1;
        } else if (p == TelegraphSettingsContactsActivity.getSeparateMutualRow(activity)) {
            return 3;
        }
        // Every other position, the closing one included, becomes a shadow.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {
        // These types are the numbers getItemViewType returns; a shadow needs no binding.
        if (holder.getItemViewType() == 1) {
            ((HeaderCell2) holder.itemView).setText(LocaleController.getString(R.string.ContactsSection, null));
        } else if (holder.getItemViewType() == 3) {
            ((TextCheckCell) holder.itemView).setTextAndCheck(LocaleController.getString(R.string.SeparateMutualContacts, null), TelegraphSettings.separateMutualContacts, false);
        }
    }
}
