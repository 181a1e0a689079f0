package org.telegram.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.HeaderCell;
import org.telegram.ui.Cells.ShadowCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Components.RecyclerListView;

/**
 * Rows of the timeline screen: for the timeline and for hashtags a header, the chat-list switch,
 * the choice rows, the add-to-home row and a shadow.
 */
public class TimeLineSettingsAdapter extends RecyclerListView.SelectionAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CHECK = 1;
    private static final int TYPE_SETTINGS = 2;
    private static final int TYPE_SHADOW = 3;

    private final TelegraphSettingsTimeLineActivity activity;
    private final Context context;

    public TimeLineSettingsAdapter(TelegraphSettingsTimeLineActivity activity, Context context) {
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
        return type == TYPE_CHECK || type == TYPE_SETTINGS;
    }

    @Override
    public int getItemViewType(int position) {
        TelegraphSettingsTimeLineActivity a = activity;
        if (position == TelegraphSettingsTimeLineActivity.getTimelineSectionRow(a) || position == TelegraphSettingsTimeLineActivity.getHashtagsPlusSectionRow(a)) {
            return TYPE_HEADER;
        } else if (position == TelegraphSettingsTimeLineActivity.getTimelineAddToChatListRow(a) || position == TelegraphSettingsTimeLineActivity.getHashtagsPlusAddToChatListRow(a)) {
            return TYPE_CHECK;
        } else if (position == TelegraphSettingsTimeLineActivity.getTimelineDirectionRow(a)
                || position == TelegraphSettingsTimeLineActivity.getTimelineDefaultTypeRow(a)
                || position == TelegraphSettingsTimeLineActivity.getTimelineAddToHomeRow(a)
                || position == TelegraphSettingsTimeLineActivity.getHashtagsPlusDirectionRow(a)
                || position == TelegraphSettingsTimeLineActivity.getHashtagsPlusSortTypeRow(a)
                || position == TelegraphSettingsTimeLineActivity.getHashtagsPlusAddToHomeRow(a)) {
            return TYPE_SETTINGS;
        }
        return TYPE_SHADOW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_HEADER:
                view = new HeaderCell(context);
                break;
            case TYPE_CHECK:
                view = new TextCheckCell(context);
                break;
            case TYPE_SETTINGS:
                view = new TextSettingsCell(context);
                break;
            default:
                view = new ShadowCell(context);
                break;
        }
        if (viewType != TYPE_SHADOW) {
            view.setBackgroundColor(Theme.getColor(null, Theme.key_windowBackgroundWhite, false));
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new RecyclerListView.Holder(view);
    }

    private static String text(int res) {
        return LocaleController.getString(res, null);
    }

    private static String direction(int value) {
        return text(value == 1 ? R.string.TimeLineMessageDirectionTop : R.string.TimeLineMessageDirectionBottom);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TelegraphSettingsTimeLineActivity a = activity;
        View view = holder.itemView;
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                ((HeaderCell) view).setText(text(position == TelegraphSettingsTimeLineActivity.getTimelineSectionRow(a) ? R.string.TimeLine : R.string.HashtagsPlus));
                break;
            case TYPE_CHECK:
                if (position == TelegraphSettingsTimeLineActivity.getTimelineAddToChatListRow(a)) {
                    ((TextCheckCell) view).setTextAndCheck(text(R.string.TimeLineAddToChats), TelegraphSettings.timelineAddToChats, true);
                } else {
                    ((TextCheckCell) view).setTextAndCheck(text(R.string.HashtagsPlusAddToChats), TelegraphSettings.hashtagsAddToChats, true);
                }
                break;
            case TYPE_SETTINGS: {
                TextSettingsCell cell = (TextSettingsCell) view;
                if (position == TelegraphSettingsTimeLineActivity.getTimelineDirectionRow(a)) {
                    cell.setTextAndValue(text(R.string.TimeLineMessageDirection), direction(TelegraphSettings.timelineDirection), true);
                } else if (position == TelegraphSettingsTimeLineActivity.getTimelineDefaultTypeRow(a)) {
                    int[] types = {R.string.TimeLineOwnerAll, R.string.TimeLineOwnerMe, R.string.TimeLineOwnerOther};
                    int type = TelegraphSettings.timelineDefaultType;
                    cell.setTextAndValue(text(R.string.TimeLineDefaultType), type >= 0 && type < types.length ? text(types[type]) : "", true);
                } else if (position == TelegraphSettingsTimeLineActivity.getHashtagsPlusDirectionRow(a)) {
                    cell.setTextAndValue(text(R.string.TimeLineMessageDirection), direction(TelegraphSettings.hashtagsDirection), true);
                } else if (position == TelegraphSettingsTimeLineActivity.getHashtagsPlusSortTypeRow(a)) {
                    cell.setTextAndValue(text(R.string.HashtagsPlusSortType),
                            text(TelegraphSettings.hashtagsSortType == 1 ? R.string.HashtagsPlusSortTypeName : R.string.HashtagsPlusSortTypeManual), true);
                } else {
                    cell.setText(text(R.string.AddShortcut), false);
                }
                break;
            }
        }
    }
}
