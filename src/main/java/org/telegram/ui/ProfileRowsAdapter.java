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
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Components.RecyclerListView;

/**
 * List adapter of TelegraphSettingsProfileActivity: a header, the shared media toggle, the shared
 * media items editor row and a closing shadow.
 */
public class ProfileRowsAdapter extends RecyclerListView.SelectionAdapter {
    private final TelegraphSettingsProfileActivity activity;
    private final Context context;

    public ProfileRowsAdapter(TelegraphSettingsProfileActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return activity.rowCount;
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        return type == 3 || type == 4;
    }

    // 0 shadow, 1 header, 3 toggle, 4 plain text (opens a screen)
    @Override
    public int getItemViewType(int p) {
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 1:
                view = new HeaderCell2(context);
                break;
            case 3:
                view = new TextCheckCell(context);
                break;
            case 4:
                view = new TextSettingsCell(context);
                break;
            default:
                view = new ShadowCell(context);
                break;
        }
        if (viewType != 0) {
            view.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new RecyclerListView.Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {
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
