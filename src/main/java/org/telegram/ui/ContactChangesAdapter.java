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
 * Rows of the contact changes screen: a header, the unread-first switch, the show type, change
 * kinds and contact type each with a note, and a shadow.
 */
public class ContactChangesAdapter extends SettingsListAdapter<TelegraphSettingsContactChangesActivity> {

    // The numbers of the rows that SettingsListAdapter.createHolder makes.
    private static final int TYPE_HEADER = 5;
    private static final int TYPE_CHECK = 3;
    private static final int TYPE_SETTINGS = 4;
    private static final int TYPE_INFO = 6;
    /**
     * Any position that getItemViewType does not match is given this type.
     */
    private static final int TYPE_SHADOW = 0;

    /** The change kinds of the change-type mask, bit i for entry i. */
    private static final int[] CHANGE_TYPES = {R.string.ContactChangesPhoto, R.string.ContactChangesPhotoRemove,
            R.string.ContactChangesPhone, R.string.ContactChangesName, R.string.ContactChangesUsername,
            R.string.ContactChangesBlock, R.string.ContactChangesUnblock};
    private static final int[] CONTACT_TYPES = {R.string.ContactChangesContactType1, R.string.ContactChangesContactType2,
            R.string.ContactChangesContactType3, R.string.ContactChangesContactType4, R.string.ContactChangesContactType5};

    public ContactChangesAdapter(TelegraphSettingsContactChangesActivity activity, Context context) {
        super(activity, context);
    }

    @Override
    public int getItemCount() {
        return activity.rowCount;
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        // Only the switch and the value rows react to taps; headers, notes and shadows do not.
        return type == TYPE_CHECK || type == TYPE_SETTINGS;
    }

    @Override
    public int getItemViewType(int position) {
        TelegraphSettingsContactChangesActivity a = activity;
        if (position == TelegraphSettingsContactChangesActivity.getContactChangesSectionRow(a)) {
            return TYPE_HEADER;
        } else if (position == TelegraphSettingsContactChangesActivity.getUnreadFirstRow(a)) {
            return TYPE_CHECK;
        } else if (position == TelegraphSettingsContactChangesActivity.getShowTypeRow(a)
                || position == TelegraphSettingsContactChangesActivity.getChangeTypeRow(a)
                || position == TelegraphSettingsContactChangesActivity.getContactTypeRow(a)) {
            return TYPE_SETTINGS;
        } else if (position == TelegraphSettingsContactChangesActivity.getShowTypeInfoRow(a)
                || position == TelegraphSettingsContactChangesActivity.getChangeTypeInfoRow(a)
                || position == TelegraphSettingsContactChangesActivity.getContactTypeInfoRow(a)) {
            return TYPE_INFO;
        }
        // Any position that none of the row getters returns, the closing one included, is a
        // shadow.
        return TYPE_SHADOW;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TelegraphSettingsContactChangesActivity a = activity;
        View view = holder.itemView;
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                ((HeaderCell) view).setText(str(R.string.ContactChanges));
                break;
            case TYPE_CHECK:
                ((TextCheckCell) view).setTextAndCheck(str(R.string.ContactChangesUnreadFirst), TelegraphSettings.contactChangesUnreadFirst, true);
                break;
            case TYPE_SETTINGS: {
                TextSettingsCell cell = (TextSettingsCell) view;
                if (position == TelegraphSettingsContactChangesActivity.getShowTypeRow(a)) {
                    cell.setTextAndValue(str(R.string.ContactChangesShowType),
                            str(TelegraphSettings.contactChangesDefaultShowType == 1 ? R.string.ContactChangesShowType2 : R.string.ContactChangesShowType1), false);
                } else if (position == TelegraphSettingsContactChangesActivity.getChangeTypeRow(a)) {
                    int mask = TelegraphSettings.contactChangesChangeType;
                    int count = 0;
                    // Only the low CHANGE_TYPES.length bits are counted, so higher bits in the
                    // stored mask are ignored. For example, mask 0b0000101 shows "2/7" and
                    // 0b1111111 shows "All".
                    for (int i = 0; i < CHANGE_TYPES.length; i++) {
                        if ((mask & (1 << i)) != 0) {
                            count++;
                        }
                    }
                    cell.setTextAndValue(str(R.string.ContactChangesChangeType),
                            count == CHANGE_TYPES.length ? str(R.string.ContactChangesAll) : count + "/" + CHANGE_TYPES.length, false);
                } else {
                    int type = TelegraphSettings.contactChangesContactType;
                    cell.setTextAndValue(str(R.string.ContactChangesContactType),
                            type >= 0 && type < CONTACT_TYPES.length ? str(CONTACT_TYPES[type]) : "", false);
                }
                break;
            }
            case TYPE_INFO: {
                int res;
                if (position == TelegraphSettingsContactChangesActivity.getShowTypeInfoRow(a)) {
                    res = R.string.ContactChangesShowTypeInfo;
                } else if (position == TelegraphSettingsContactChangesActivity.getChangeTypeInfoRow(a)) {
                    res = R.string.ContactChangesChangeTypeInfo;
                } else {
                    // The remaining TYPE_INFO row is taken to be the contact type note without
                    // checking its position.
                    res = R.string.ContactChangesContactTypeInfo;
                }
                ((TextInfoCell) view).setText(str(res));
                break;
            }
        }
    }
}
