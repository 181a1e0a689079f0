package org.telegram.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.R;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.Cells.HeaderCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextInfoCell;
import org.telegram.ui.Cells.TextSettingsCell;

/**
 * Rows of the multi account screen: a header, three switches (name in title, manual sort,
 * numbering), the maximum and start counts of active accounts each with a note, and a shadow.
 */
public class MultiAccountAdapter extends SettingsListAdapter<TelegraphSettingsMultiAccountActivity> {

    // The numbers of the rows that SettingsListAdapter.createHolder makes.
    private static final int TYPE_HEADER = 5;
    private static final int TYPE_CHECK = 3;
    private static final int TYPE_SETTINGS = 4;
    private static final int TYPE_INFO = 6;
    private static final int TYPE_SHADOW = 0;

    public MultiAccountAdapter(TelegraphSettingsMultiAccountActivity activity, Context context) {
        super(activity, context);
    }

    @Override
    public int getItemCount() {
        return activity.rowCount;
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        return type == TYPE_CHECK || type == TYPE_SETTINGS;
    }

    @Override
    public int getItemViewType(int position) {
        TelegraphSettingsMultiAccountActivity f = activity;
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TelegraphSettingsMultiAccountActivity f = activity;
        View view = holder.itemView;
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                ((HeaderCell) view).setText(str(R.string.MultiAccountSection));
                break;
            case TYPE_CHECK: {
                TextCheckCell cell = (TextCheckCell) view;
                if (position == TelegraphSettingsMultiAccountActivity.getShowNameInTitleRow(f)) {
                    cell.setTextAndCheck(str(R.string.MultiAccountShowNameInTitle), TelegraphSettings.multiAccountShowNameInTitle, true);
                } else if (position == TelegraphSettingsMultiAccountActivity.getManualSortRow(f)) {
                    cell.setTextAndCheck(str(R.string.MultiAccountManualSort), TelegraphSettings.multiAccountSortType, true);
                } else {
                    cell.setTextAndCheck(str(R.string.MultiAccountNumberingList), TelegraphSettings.multiAccountNumberingList, true);
                }
                break;
            }
            case TYPE_SETTINGS:
                if (position == TelegraphSettingsMultiAccountActivity.getMaxActiveAccountRow(f)) {
                    ((TextSettingsCell) view).setTextAndValue(str(R.string.MultiAccountMaxActiveCount), String.valueOf(TelegraphSettings.multiAccountMaxActiveCount), false);
                } else {
                    ((TextSettingsCell) view).setTextAndValue(str(R.string.MultiAccountStartActiveCount), String.valueOf(TelegraphSettings.multiAccountStartActiveCount), false);
                }
                break;
            case TYPE_INFO:
                ((TextInfoCell) view).setText(str(position == TelegraphSettingsMultiAccountActivity.getMaxActiveAccountInfoRow(f)
                        ? R.string.MultiAccountMaxActiveCountInfo : R.string.MultiAccountStartActiveCountInfo));
                break;
        }
    }
}
