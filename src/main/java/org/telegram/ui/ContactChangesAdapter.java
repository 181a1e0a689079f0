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
import org.telegram.ui.Cells.TextInfoCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Components.RecyclerListView;

/**
 * Rows of the contact changes screen: a header, the unread-first switch, the show type, change
 * kinds and contact type each with a note, and a shadow.
 */
public class ContactChangesAdapter extends RecyclerListView.SelectionAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CHECK = 1;
    private static final int TYPE_SETTINGS = 2;
    private static final int TYPE_INFO = 3;
    private static final int TYPE_SHADOW = 4;

    /** The change kinds of the change-type mask, bit i for entry i. */
    private static final int[] CHANGE_TYPES = {R.string.ContactChangesPhoto, R.string.ContactChangesPhotoRemove,
            R.string.ContactChangesPhone, R.string.ContactChangesName, R.string.ContactChangesUsername,
            R.string.ContactChangesBlock, R.string.ContactChangesUnblock};
    private static final int[] CONTACT_TYPES = {R.string.ContactChangesContactType1, R.string.ContactChangesContactType2,
            R.string.ContactChangesContactType3, R.string.ContactChangesContactType4, R.string.ContactChangesContactType5};

    private final TelegraphSettingsContactChangesActivity activity;
    private final Context context;

    public ContactChangesAdapter(TelegraphSettingsContactChangesActivity activity, Context context) {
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
        return TYPE_SHADOW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(context, viewType);
    }

    /** The row of each view type; the sections of the same kind of list share it. */
    static RecyclerView.ViewHolder createHolder(Context context, int viewType) {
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
            case TYPE_INFO:
                view = new TextInfoCell(context);
                break;
            default:
                view = new ShadowCell(context);
                break;
        }
        if (viewType <= TYPE_SETTINGS) {
            view.setBackgroundColor(Theme.getColor(null, Theme.key_windowBackgroundWhite, false));
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new RecyclerListView.Holder(view);
    }

    private static String text(int res) {
        return LocaleController.getString(res, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TelegraphSettingsContactChangesActivity a = activity;
        View view = holder.itemView;
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                ((HeaderCell) view).setText(text(R.string.ContactChanges));
                break;
            case TYPE_CHECK:
                ((TextCheckCell) view).setTextAndCheck(text(R.string.ContactChangesUnreadFirst), TelegraphSettings.contactChangesUnreadFirst, true);
                break;
            case TYPE_SETTINGS: {
                TextSettingsCell cell = (TextSettingsCell) view;
                if (position == TelegraphSettingsContactChangesActivity.getShowTypeRow(a)) {
                    cell.setTextAndValue(text(R.string.ContactChangesShowType),
                            text(TelegraphSettings.contactChangesDefaultShowType == 1 ? R.string.ContactChangesShowType2 : R.string.ContactChangesShowType1), false);
                } else if (position == TelegraphSettingsContactChangesActivity.getChangeTypeRow(a)) {
                    int mask = TelegraphSettings.contactChangesChangeType;
                    int count = 0;
                    for (int i = 0; i < CHANGE_TYPES.length; i++) {
                        if ((mask & (1 << i)) != 0) {
                            count++;
                        }
                    }
                    cell.setTextAndValue(text(R.string.ContactChangesChangeType),
                            count == CHANGE_TYPES.length ? text(R.string.ContactChangesAll) : count + "/" + CHANGE_TYPES.length, false);
                } else {
                    int type = TelegraphSettings.contactChangesContactType;
                    cell.setTextAndValue(text(R.string.ContactChangesContactType),
                            type >= 0 && type < CONTACT_TYPES.length ? text(CONTACT_TYPES[type]) : "", false);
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
                    res = R.string.ContactChangesContactTypeInfo;
                }
                ((TextInfoCell) view).setText(text(res));
                break;
            }
        }
    }
}
