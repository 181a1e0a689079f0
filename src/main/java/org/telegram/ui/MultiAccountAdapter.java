package org.telegram.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.Cells.HeaderCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextInfoCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Components.RecyclerListView;

/**
 * Rows of the multi account screen: a header, three switches (name in title, manual sort,
 * numbering), the maximum and start counts of active accounts each with a note, and a shadow.
 */
public class MultiAccountAdapter extends RecyclerListView.SelectionAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CHECK = 1;
    private static final int TYPE_SETTINGS = 2;
    private static final int TYPE_INFO = 3;
    private static final int TYPE_SHADOW = 4;

    private final TelegraphSettingsMultiAccountActivity fragment;
    private final Context context;

    public MultiAccountAdapter(TelegraphSettingsMultiAccountActivity fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return fragment.rowCount;
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        return type == TYPE_CHECK || type == TYPE_SETTINGS;
    }

    @Override
    public int getItemViewType(int position) {
        TelegraphSettingsMultiAccountActivity f = fragment;
        if (position == TelegraphSettingsMultiAccountActivity.getMultiAccountSectionRow(f)) {
            return TYPE_HEADER;
        } else if (position == TelegraphSettingsMultiAccountActivity.getShowNameInTitleRow(f)
                || position == TelegraphSettingsMultiAccountActivity.getManualSortRow(f)
                || position == TelegraphSettingsMultiAccountActivity.getNumberingListRow(f)) {
            return TYPE_CHECK;
        } else if (position == TelegraphSettingsMultiAccountActivity.getMaxActiveAccountRow(f)
                || position == TelegraphSettingsMultiAccountActivity.getStartActiveAccountRow(f)) {
            return TYPE_SETTINGS;
        } else if (position == TelegraphSettingsMultiAccountActivity.getMaxActiveAccountInfoRow(f)
                || position == TelegraphSettingsMultiAccountActivity.getStartActiveAccountInfoRow(f)) {
            return TYPE_INFO;
        }
        return TYPE_SHADOW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ContactChangesAdapter.createHolder(context, viewType);
    }

    private static String text(int res) {
        return LocaleController.getString(res, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TelegraphSettingsMultiAccountActivity f = fragment;
        View view = holder.itemView;
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                ((HeaderCell) view).setText(text(R.string.MultiAccountSection));
                break;
            case TYPE_CHECK: {
                TextCheckCell cell = (TextCheckCell) view;
                if (position == TelegraphSettingsMultiAccountActivity.getShowNameInTitleRow(f)) {
                    cell.setTextAndCheck(text(R.string.MultiAccountShowNameInTitle), TelegraphSettings.multiAccountShowNameInTitle, true);
                } else if (position == TelegraphSettingsMultiAccountActivity.getManualSortRow(f)) {
                    cell.setTextAndCheck(text(R.string.MultiAccountManualSort), TelegraphSettings.multiAccountSortType, true);
                } else {
                    cell.setTextAndCheck(text(R.string.MultiAccountNumberingList), TelegraphSettings.multiAccountNumberingList, true);
                }
                break;
            }
            case TYPE_SETTINGS:
                if (position == TelegraphSettingsMultiAccountActivity.getMaxActiveAccountRow(f)) {
                    ((TextSettingsCell) view).setTextAndValue(text(R.string.MultiAccountMaxActiveCount), String.valueOf(TelegraphSettings.multiAccountMaxActiveCount), false);
                } else {
                    ((TextSettingsCell) view).setTextAndValue(text(R.string.MultiAccountStartActiveCount), String.valueOf(TelegraphSettings.multiAccountStartActiveCount), false);
                }
                break;
            case TYPE_INFO:
                ((TextInfoCell) view).setText(text(position == TelegraphSettingsMultiAccountActivity.getMaxActiveAccountInfoRow(f)
                        ? R.string.MultiAccountMaxActiveCountInfo : R.string.MultiAccountStartActiveCountInfo));
                break;
        }
    }
}
