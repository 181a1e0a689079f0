package org.telegram.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.HeaderCell2;
import org.telegram.ui.Cells.ShadowCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Components.RecyclerListView;

/**
 * List adapter of TelegraphSettingsContactsActivity: a header, the mutual contacts toggle and a
 * closing shadow.
 */
public class ContactsAdapter extends RecyclerListView.SelectionAdapter {
    private final TelegraphSettingsContactsActivity activity;
    private final Context context;

    public ContactsAdapter(TelegraphSettingsContactsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return activity.rowCount;
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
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
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(context, viewType);
    }

    /** The row of each view type; the sections of the same kind of list share it. */
    static RecyclerView.ViewHolder createHolder(Context context, int viewType) {
        View view;
        if (viewType == 1) {
            view = new HeaderCell2(context);
        } else if (viewType == 3) {
            view = new TextCheckCell(context);
        } else {
            view = new ShadowCell(context);
        }
        if (viewType != 0) {
            view.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new RecyclerListView.Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {
        if (holder.getItemViewType() == 1) {
            ((HeaderCell2) holder.itemView).setText(LocaleController.getString(R.string.ContactsSection, null));
        } else if (holder.getItemViewType() == 3) {
            ((TextCheckCell) holder.itemView).setTextAndCheck(LocaleController.getString(R.string.SeparateMutualContacts, null), TelegraphSettings.separateMutualContacts, false);
        }
    }
}
