package org.telegram.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.R;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.Cells.HeaderCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextSettingsCell;

/**
 * Rows of the timeline screen: for the timeline and for hashtags a header, the chat-list switch,
 * the choice rows, the add-to-home row and a shadow.
 */
public class TimeLineSettingsAdapter extends SettingsListAdapter<TelegraphSettingsTimeLineActivity> {

    // The numbers of the rows that SettingsListAdapter.createHolder makes.
    private static final int TYPE_HEADER = 5;
    private static final int TYPE_CHECK = 3;
    private static final int TYPE_SETTINGS = 4;
    /**
     * Any position that matches none of the rows below gets type 0 and becomes a shadow row.
     */
    private static final int TYPE_SHADOW = 0;

    public TimeLineSettingsAdapter(TelegraphSettingsTimeLineActivity activity, Context context) {
        super(activity, context);
    }

    @Override
    public int getItemCount() {
        // The activity owns the row count, and every row position it hands out must fall below it.
        return activity.rowCount;
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        // Only switches and choice rows react to taps. Headers and shadows do not.
        return type == TYPE_CHECK || type == TYPE_SETTINGS;
    }

    @Override
    public int getItemViewType(int position) {
        TelegraphSettingsTimeLineActivity a = activity;
        // Row positions come from the activity, so this mapping follows whatever layout it
        // computed.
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

    private static String direction(int value) {
        // Any value other than 1, including 0 or an unexpected number, shows Bottom.
        return str(value == 1 ? R.string.TimeLineMessageDirectionTop : R.string.TimeLineMessageDirectionBottom);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TelegraphSettingsTimeLineActivity a = activity;
        View view = holder.itemView;
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                ((HeaderCell) view).setText(str(position == TelegraphSettingsTimeLineActivity.getTimelineSectionRow(a) ? R.string.TimeLine : R.string.HashtagsPlus));
                break;
            case TYPE_CHECK:
                // Likewise, the only other check row is the hashtags one.
                if (position == TelegraphSettingsTimeLineActivity.getTimelineAddToChatListRow(a)) {
                    ((TextCheckCell) view).setTextAndCheck(str(R.string.TimeLineAddToChats), TelegraphSettings.timelineAddToChats, true);
                } else {
                    ((TextCheckCell) view).setTextAndCheck(str(R.string.HashtagsPlusAddToChats), TelegraphSettings.hashtagsAddToChats, true);
                }
                break;
            case TYPE_SETTINGS: {
                TextSettingsCell cell = (TextSettingsCell) view;
                if (position == TelegraphSettingsTimeLineActivity.getTimelineDirectionRow(a)) {
                    cell.setTextAndValue(str(R.string.TimeLineMessageDirection), direction(TelegraphSettings.timelineDirection), true);
                } else if (position == TelegraphSettingsTimeLineActivity.getTimelineDefaultTypeRow(a)) {
                    int[] types = {R.string.TimeLineOwnerAll, R.string.TimeLineOwnerMe, R.string.TimeLineOwnerOther};
                    int type = TelegraphSettings.timelineDefaultType;
                    // A stored type outside 0..2 shows an empty value instead of throwing. For
                    // example, 3 gives "", while 0, 1 and 2 give All, Me and Other.
                    cell.setTextAndValue(str(R.string.TimeLineDefaultType), type >= 0 && type < types.length ? str(types[type]) : "", true);
                } else if (position == TelegraphSettingsTimeLineActivity.getHashtagsPlusDirectionRow(a)) {
                    cell.setTextAndValue(str(R.string.TimeLineMessageDirection), direction(TelegraphSettings.hashtagsDirection), true);
                } else if (position == TelegraphSettingsTimeLineActivity.getHashtagsPlusSortTypeRow(a)) {
                    cell.setTextAndValue(str(R.string.HashtagsPlusSortType),
                            str(TelegraphSettings.hashtagsSortType == 1 ? R.string.HashtagsPlusSortTypeName : R.string.HashtagsPlusSortTypeManual), true);
                } else {
                    // The only settings positions left are the two add-to-home rows, and both show
                    // the same label.
                    cell.setText(str(R.string.AddShortcut), false);
                }
                break;
            }
        }
    }
}
