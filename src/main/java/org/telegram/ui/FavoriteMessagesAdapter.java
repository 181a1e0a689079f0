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
 * Rows of the favorite messages screen: a header, the unread-first switch, the sort type and its
 * note, the button's dialog types and their note, and a shadow.
 */
public class FavoriteMessagesAdapter extends RecyclerListView.SelectionAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CHECK = 1;
    private static final int TYPE_SETTINGS = 2;
    private static final int TYPE_INFO = 3;
    private static final int TYPE_SHADOW = 4;

    /** The dialog types of the button mask, bit i for entry i. */
    private static final int[] DIALOG_TYPES = {R.string.DialogTypesUser, R.string.DialogTypesGroup,
            R.string.DialogTypesSuperGroup, R.string.DialogTypesChannel, R.string.DialogTypesBot};

    private final TelegraphSettingsFavoriteMessagesActivity activity;
    private final Context context;

    public FavoriteMessagesAdapter(TelegraphSettingsFavoriteMessagesActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return activity.nextRow;
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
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
        TelegraphSettingsFavoriteMessagesActivity a = activity;
        View view = holder.itemView;
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                ((HeaderCell) view).setText(text(R.string.FavoriteMessages));
                break;
            case TYPE_CHECK:
                ((TextCheckCell) view).setTextAndCheck(text(R.string.FavoriteMessagesUnreadFirst), TelegraphSettings.favoriteMessagesUnreadFirst, true);
                break;
            case TYPE_SETTINGS:
                if (position == TelegraphSettingsFavoriteMessagesActivity.getSortTypeRow(a)) {
                    ((TextSettingsCell) view).setTextAndValue(text(R.string.FavoriteMessagesSortType),
                            text(TelegraphSettings.favoriteMessagesSortType == 1 ? R.string.FavoriteMessagesSortType2 : R.string.FavoriteMessagesSortType1), false);
                } else {
                    StringBuilder types = new StringBuilder();
                    int mask = TelegraphSettings.favoriteMessagesShowButton;
                    for (int i = 0; i < DIALOG_TYPES.length; i++) {
                        if ((mask & (1 << i)) != 0) {
                            if (types.length() > 0) {
                                types.append(", ");
                            }
                            types.append(text(DIALOG_TYPES[i]));
                        }
                    }
                    ((TextSettingsCell) view).setTextAndValue(text(R.string.FavoriteMessagesButton), types, false);
                }
                break;
            case TYPE_INFO:
                ((TextInfoCell) view).setText(text(position == TelegraphSettingsFavoriteMessagesActivity.getSortTypeInfoRow(a)
                        ? R.string.FavoriteMessagesSortTypeInfo : R.string.FavoriteMessagesButtonInfo));
                break;
        }
    }
}
