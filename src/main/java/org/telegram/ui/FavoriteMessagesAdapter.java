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
 * Rows of the favorite messages screen: a header, the unread-first switch, the sort type and its
 * note, the button's dialog types and their note, and a shadow.
 */
public class FavoriteMessagesAdapter extends SettingsListAdapter<TelegraphSettingsFavoriteMessagesActivity> {

    // The numbers of the rows that SettingsListAdapter.createHolder makes.
    private static final int TYPE_HEADER = 5;
    private static final int TYPE_CHECK = 3;
    private static final int TYPE_SETTINGS = 4;
    private static final int TYPE_INFO = 6;
    private static final int TYPE_SHADOW = 0;

    /** The dialog types of the button mask, bit i for entry i. */
    private static final int[] DIALOG_TYPES = {R.string.DialogTypesUser, R.string.DialogTypesGroup,
            R.string.DialogTypesSuperGroup, R.string.DialogTypesChannel, R.string.DialogTypesBot};

    public FavoriteMessagesAdapter(TelegraphSettingsFavoriteMessagesActivity activity, Context context) {
        super(activity, context);
    }

    @Override
    public int getItemCount() {
        // nextRow is the number of rows the screen numbered, so every row getter must stay below
        // it.
        return activity.nextRow;
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        // Only the switch and the two value rows take taps; the header, notes and shadow don't.
        return type == TYPE_CHECK || type == TYPE_SETTINGS;
    }

    @Override
    public int getItemViewType(int position) {
        TelegraphSettingsFavoriteMessagesActivity a = activity;
        if (position == TelegraphSettingsFavoriteMessagesActivity.getFavoriteMessagesSectionRow(a)) {
            return TYPE_HEADER;
        } else if (position == TelegraphSettingsFavoriteMessagesActivity.getUnreadFirstRow(a)) {
            return TYPE_CHECK;
        } else if (position == TelegraphSettingsFavoriteMessagesActivity.getSortTypeRow(a)
                || position == TelegraphSettingsFavoriteMessagesActivity.getFavoriteMessagesButtonRow(a)) {
            return TYPE_SETTINGS;
        } else if (position == TelegraphSettingsFavoriteMessagesActivity.getSortTypeInfoRow(a)
                || position == TelegraphSettingsFavoriteMessagesActivity.getFavoriteMessagesButtonInfoRow(a)) {
            return TYPE_INFO;
        }
        // Any position not matched above, including rows the screen adds without a type here,
        // draws as a shadow.
        return TYPE_SHADOW;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TelegraphSettingsFavoriteMessagesActivity a = activity;
        View view = holder.itemView;
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                ((HeaderCell) view).setText(str(R.string.FavoriteMessages));
                break;
            case TYPE_CHECK:
                ((TextCheckCell) view).setTextAndCheck(str(R.string.FavoriteMessagesUnreadFirst), TelegraphSettings.favoriteMessagesUnreadFirst, true);
                break;
            case TYPE_SETTINGS:
                // Two rows share TYPE_SETTINGS, and the position tells them apart. For the sort
                // row, sort type 1 shows the second label and any other value, 0 included, shows
                // the first.
                if (position == TelegraphSettingsFavoriteMessagesActivity.getSortTypeRow(a)) {
                    ((TextSettingsCell) view).setTextAndValue(str(R.string.FavoriteMessagesSortType),
                            str(TelegraphSettings.favoriteMessagesSortType == 1 ? R.string.FavoriteMessagesSortType2 : R.string.FavoriteMessagesSortType1), false);
                } else {
                    StringBuilder types = new StringBuilder();
                    // Bit i selects DIALOG_TYPES[i]. For example, mask 5 (bits 0 and 2) shows the
                    // User and SuperGroup labels in that order. Bits 5 and up are ignored, and
                    // mask 0 shows an empty value.
                    int mask = TelegraphSettings.favoriteMessagesShowButton;
                    for (int i = 0; i < DIALOG_TYPES.length; i++) {
                        if ((mask & (1 << i)) != 0) {
                            // A comma goes between names only, never before the first.
                            if (types.length() > 0) {
                                types.append(", ");
                            }
                            types.append(str(DIALOG_TYPES[i]));
                        }
                    }
                    ((TextSettingsCell) view).setTextAndValue(str(R.string.FavoriteMessagesButton), types, false);
                }
                break;
            // The two note rows share TYPE_INFO; the position picks which text they show.
            case TYPE_INFO:
                ((TextInfoCell) view).setText(str(position == TelegraphSettingsFavoriteMessagesActivity.getSortTypeInfoRow(a)
                        ? R.string.FavoriteMessagesSortTypeInfo : R.string.FavoriteMessagesButtonInfo));
                break;
        }
    }
}
