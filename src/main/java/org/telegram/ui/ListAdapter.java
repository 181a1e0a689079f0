package org.telegram.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.R;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.Cells.HeaderCell2;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextColorCell;
import org.telegram.ui.Cells.TextInfoPrivacyCell;
import org.telegram.ui.Cells.TextValueCell;

/**
 * List adapter of TelegraphSettingsToastNotificationsActivity: the toast types, toggles, colours
 * and sizes that the screen numbers, each picker followed by its info row.
 */
public class ListAdapter extends SettingsListAdapter<TelegraphSettingsToastNotificationsActivity> {
    public ListAdapter(TelegraphSettingsToastNotificationsActivity activity, Context context) {
        super(activity, context);
    }

    @Override
    public int getItemCount() {
        // rowCount and the getToast...Row indices all come from the screen and must agree with
        // each other.
        return activity.rowCount;
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        // Only value, toggle and colour rows take taps. Shadow, header and info rows are inert.
        return type == 2 || type == 3 || type == 5;
    }

    // 0 shadow, 1 header, 2 value, 3 toggle, 4 info, 5 colour
    @Override
    public int getItemViewType(int p) {
        // Checks run in this order, so an index shared by two rows takes the first match. A
        // position that matches none is a value row (2), which the type, transparency, position,
        // size and padding rows rely on.
        TelegraphSettingsToastNotificationsActivity a = activity;
        if (p == TelegraphSettingsToastNotificationsActivity.getToastSectionRow(a)) {
            return 1;
        } else if (p == TelegraphSettingsToastNotificationsActivity.getToastSectionRow2(a)) {
            return 0;
        } else if (p == TelegraphSettingsToastNotificationsActivity.getToastTypeInfoRow(a) || p == TelegraphSettingsToastNotificationsActivity.getToastPositionInfoRow(a)
                || p == TelegraphSettingsToastNotificationsActivity.getToastSizeInfoRow(a) || p == TelegraphSettingsToastNotificationsActivity.getToastPaddingInfoRow(a)) {
            return 4;
        } else if (p == TelegraphSettingsToastNotificationsActivity.getToastTextColorRow(a) || p == TelegraphSettingsToastNotificationsActivity.getToastBackColorRow(a)) {
            return 5;
        } else if (p == TelegraphSettingsToastNotificationsActivity.getToastNoGroupTypingRow(a) || p == TelegraphSettingsToastNotificationsActivity.getToastOnlyFavRow(a)
                || p == TelegraphSettingsToastNotificationsActivity.getToastOverridePlayingRow(a) || p == TelegraphSettingsToastNotificationsActivity.getToastBottomRow(a)) {
            return 3;
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 4 and 5 are this list's own rows; the others are the rows that the settings lists share.
        switch (viewType) {
            case 4:
                return holder(new TextInfoPrivacyCell(context), false);
            case 5:
                return holder(new TextColorCell(context), true);
            default:
                // Types 0 to 3 are left to createHolder. Any new type of this list's own needs a
                // case above.
                return createHolder(context, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {
        TelegraphSettingsToastNotificationsActivity a = activity;
        View view = holder.itemView;
        // Binding reads the TelegraphSettings fields directly, so a changed setting shows only
        // after its row is bound again.
        switch (holder.getItemViewType()) {
            // There is only one header row, so type 1 always gets the toast section title.
            case 1:
                ((HeaderCell2) view).setText(str(R.string.ToastNotificationSection));
                break;
            case 2: {
                TextValueCell cell = (TextValueCell) view;
                if (p == TelegraphSettingsToastNotificationsActivity.getToastTypeRow(a)) {
                    cell.setTextAndValue(str(R.string.ToastNotificationType), mask(TelegraphSettings.toastNotificationsTypes, null, R.string.ToastNotificationType1,
                            R.string.ToastNotificationType2, R.string.ToastNotificationType3, R.string.ToastNotificationType4), false);
                } else if (p == TelegraphSettingsToastNotificationsActivity.getToastTransparencyRow(a)) {
                    // Transparency shows as a percentage: 40 shows "40%".
                    cell.setTextAndValue(str(R.string.ToastNotificationTransparency), TelegraphSettings.toastNotificationsTransparency + "%", true);
                } else if (p == TelegraphSettingsToastNotificationsActivity.getToastPositionRow(a)) {
                    cell.setTextAndValue(str(R.string.ToastNotificationPosition), pick(TelegraphSettings.toastNotificationsPosition,
                            R.string.ToastNotificationPosition1, R.string.ToastNotificationPosition2, R.string.ToastNotificationPosition3), false);
                } else if (p == TelegraphSettingsToastNotificationsActivity.getToastSizeRow(a)) {
                    // Size and padding show their plain stored numbers, with no unit.
                    cell.setTextAndValue(str(R.string.ToastNotificationSize), String.valueOf(TelegraphSettings.toastNotificationsSize), false);
                } else if (p == TelegraphSettingsToastNotificationsActivity.getToastPaddingRow(a)) {
                    cell.setTextAndValue(str(R.string.ToastNotificationPadding), String.valueOf(TelegraphSettings.toastNotificationsPadding), false);
                }
                break;
            }
            case 3: {
                TextCheckCell cell = (TextCheckCell) view;
                if (p == TelegraphSettingsToastNotificationsActivity.getToastNoGroupTypingRow(a)) {
                    cell.setTextAndCheck(str(R.string.ToastNotificationNoGroupTyping), TelegraphSettings.toastNotificationsNoGroupTyping, true);
                } else if (p == TelegraphSettingsToastNotificationsActivity.getToastOnlyFavRow(a)) {
                    cell.setTextAndCheck(str(R.string.ToastNotificationOnlyFav), TelegraphSettings.toastNotificationsOnlyFav, true);
                } else if (p == TelegraphSettingsToastNotificationsActivity.getToastOverridePlayingRow(a)) {
                    cell.setTextAndCheck(str(R.string.ToastNotificationOverridePlaying), TelegraphSettings.toastNotificationsOverrideWhenPlaying, true);
                } else if (p == TelegraphSettingsToastNotificationsActivity.getToastBottomRow(a)) {
                    cell.setTextAndCheck(str(R.string.ToastNotificationBottom), TelegraphSettings.toastNotificationsBottom, true);
                }
                break;
            }
            case 4: {
                // getItemViewType sends only the four info rows here, so any one not matched above
                // is the padding info row.
                int text;
                if (p == TelegraphSettingsToastNotificationsActivity.getToastTypeInfoRow(a)) {
                    text = R.string.ToastNotificationTypeInfo;
                } else if (p == TelegraphSettingsToastNotificationsActivity.getToastPositionInfoRow(a)) {
                    text = R.string.ToastNotificationPositionInfo;
                } else if (p == TelegraphSettingsToastNotificationsActivity.getToastSizeInfoRow(a)) {
                    text = R.string.ToastNotificationSizeInfo;
                } else {
                    text = R.string.ToastNotificationPaddingInfo;
                }
                ((TextInfoPrivacyCell) view).setText(str(text));
                break;
            }
            case 5: {
                // Only two rows are colour rows, so any colour row other than the text colour row
                // is the background colour row.
                TextColorCell cell = (TextColorCell) view;
                if (p == TelegraphSettingsToastNotificationsActivity.getToastTextColorRow(a)) {
                    cell.setTextAndColor(str(R.string.ToastNotificationTextColor), TelegraphSettings.toastNotificationsTextColor, true);
                } else {
                    cell.setTextAndColor(str(R.string.ToastNotificationBackColor), TelegraphSettings.toastNotificationsBackColor, true);
                }
                break;
            }
        }
    }
}
