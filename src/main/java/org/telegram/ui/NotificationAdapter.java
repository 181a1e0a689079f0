package org.telegram.ui;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.Cells.HeaderCell2;
import org.telegram.ui.Cells.TextCheckCell;

/**
 * List adapter of TelegraphSettingsNotificationActivity: a header, five notification toggles and a
 * closing shadow.
 */
public class NotificationAdapter extends SettingsListAdapter<TelegraphSettingsNotificationActivity> {
    public NotificationAdapter(TelegraphSettingsNotificationActivity activity, Context context) {
        super(activity, context);
    }

    @Override
    public int getItemCount() {
        return activity.rowCount;
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        return holder.getItemViewType() == 3;
    }

    // 0 shadow, 1 header, 3 toggle
    @Override
    public int getItemViewType(int p) {
        if (p == TelegraphSettingsNotificationActivity.getNotificationSectionRow(activity)) {
            return 1;
        } else if (p == TelegraphSettingsNotificationActivity.getNotificationSectionRow2(activity)) {
            return 0;
        }
        return 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {
        TelegraphSettingsNotificationActivity a = activity;
        if (holder.getItemViewType() == 1) {
            ((HeaderCell2) holder.itemView).setText(LocaleController.getString(R.string.NotificationSection, null));
        } else if (holder.getItemViewType() == 3) {
            TextCheckCell cell = (TextCheckCell) holder.itemView;
            if (p == TelegraphSettingsNotificationActivity.getInvertRow(a)) {
                cell.setTextAndCheck(LocaleController.getString(R.string.NotificationsInvert, null), TelegraphSettings.notificationsInvert, true);
            } else if (p == TelegraphSettingsNotificationActivity.getInlineDirectReplayRow(a)) {
                cell.setTextAndCheck(LocaleController.getString(R.string.NotificationsInlineDirectReply, null), TelegraphSettings.notificationsInlineDirectReply, true);
            } else if (p == TelegraphSettingsNotificationActivity.getDirectReplayRow(a)) {
                cell.setTextAndCheck(LocaleController.getString(R.string.NotificationsDirectReply, null), TelegraphSettings.notificationsDirectReply, true);
            } else if (p == TelegraphSettingsNotificationActivity.getDirectReadRow(a)) {
                cell.setTextAndCheck(LocaleController.getString(R.string.NotificationsDirectRead, null), TelegraphSettings.notificationsDirectRead, true);
            } else if (p == TelegraphSettingsNotificationActivity.getPopupReadRow(a)) {
                cell.setTextAndCheck(LocaleController.getString(R.string.NotificationsPopupRead, null), TelegraphSettings.notificationsPopupRead, false);
            }
        }
    }
}
