package org.telegram.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.AdBlockerApp;
import org.telegram.ui.Cells.HeaderCell2;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Cells.TextValueCell;

/**
 * Rows of the ad blocker screen as updateRows numbers them: the enable switch and its shadow, and
 * while enabled the settings header, block-notify switch, type, and the blocked and reliable apps
 * each under a header.
 */
public class AdBlockerAdapter extends SettingsListAdapter<TelegraphSettingsAdBlockerActivity> {

    // The numbers of the rows that SettingsListAdapter.createHolder makes.
    private static final int TYPE_CHECK = 3;
    /**
     * Every position that matches none of the named rows in getItemViewType falls through to
     * TYPE_APP, so a new row kind needs its own branch there or it will bind as an app.
     */
    private static final int TYPE_INFO = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_SETTINGS = 4;
    private static final int TYPE_APP = 2;

    public AdBlockerAdapter(TelegraphSettingsAdBlockerActivity activity, Context context) {
        super(activity, context);
    }

    @Override
    public int getItemCount() {
        // The count is whatever updateRows last computed on the activity; the adapter keeps no
        // list of its own.
        return activity.rowCount;
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        // Only the two switches, the type row and the app rows count as tappable; headers and the
        // shadow do not.
        return type == TYPE_CHECK || type == TYPE_SETTINGS || type == TYPE_APP;
    }

    @Override
    public int getItemViewType(int position) {
        TelegraphSettingsAdBlockerActivity a = activity;
        // Both the enable row and the block-notify row are switches; onBindViewHolder tells them
        // apart by position.
        if (position == TelegraphSettingsAdBlockerActivity.getEnableRow(a) || position == TelegraphSettingsAdBlockerActivity.getBlockNotifyRow(a)) {
            return TYPE_CHECK;
        } else if (position == TelegraphSettingsAdBlockerActivity.getEnableSectionRow(a)) {
            return TYPE_INFO;
        } else if (position == TelegraphSettingsAdBlockerActivity.getTypeRow(a)) {
            return TYPE_SETTINGS;
        } else if (position == TelegraphSettingsAdBlockerActivity.getSettingsHeaderRow(a)
                || position == TelegraphSettingsAdBlockerActivity.getBlockedAppsHeaderRow(a)
                || position == TelegraphSettingsAdBlockerActivity.getReliableAppsHeaderRow(a)) {
            return TYPE_HEADER;
        }
        // The fallback for every unnamed position, so only positions inside the app ranges should
        // reach here.
        return TYPE_APP;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TelegraphSettingsAdBlockerActivity a = activity;
        View view = holder.itemView;
        switch (holder.getItemViewType()) {
            case TYPE_CHECK: {
                TextCheckCell cell = (TextCheckCell) view;
                if (position == TelegraphSettingsAdBlockerActivity.getEnableRow(a)) {
                    boolean enabled = TelegraphSettings.adBlockerEnable;
                    // The key is kept as the view's tag and also picked as the background, so the
                    // row's colour follows the on/off state.
                    int key = enabled ? Theme.key_windowBackgroundChecked : Theme.key_windowBackgroundUnchecked;
                    view.setTag(Integer.valueOf(key));
                    cell.setBackgroundColor(Theme.getColor(null, key, false));
                    // The enable row is drawn without a divider and the block-notify row with one.
                    cell.setTextAndCheck(LocaleController.getString(R.string.AdBlocker, null), enabled, false);
                } else {
                    cell.setTextAndCheck(LocaleController.getString(R.string.AdBlockerAppsNotify, null), TelegraphSettings.adBlockerBlockNotify, true);
                }
                break;
            }
            case TYPE_HEADER: {
                HeaderCell2 cell = (HeaderCell2) view;
                if (position == TelegraphSettingsAdBlockerActivity.getSettingsHeaderRow(a)) {
                    cell.setText(LocaleController.getString(R.string.Settings, null));
                } else if (position == TelegraphSettingsAdBlockerActivity.getBlockedAppsHeaderRow(a)) {
                    cell.setText(LocaleController.getString(R.string.AdBlockerBlockForever, null));
                } else {
                    cell.setText(LocaleController.getString(R.string.AdBlockerShowForever, null));
                }
                break;
            }
            case TYPE_SETTINGS: {
                int type = TelegraphSettings.adBlockerType;
                ((TextSettingsCell) view).setTextAndValue(LocaleController.getString(R.string.AdBlockerType, null),
                        LocaleController.getString(type == 1 ? R.string.AdBlockerType2 : R.string.AdBlockerType1, null), false);
                break;
            }
            case TYPE_APP: {
                // appAt gives null outside both app ranges, and then nothing is bound.
                AdBlockerApp app = appAt(position);
                if (app != null) {
                    ((TextValueCell) view).setTextAndValue(app.label != null ? app.label : app.packageName, app.packageName, true);
                }
                break;
            }
        }
    }

    /**
     * End rows are exclusive. With a blocked start of 5 and end of 8, positions 5, 6 and 7 map to
     * blockedApps indexes 0, 1 and 2.
     */
    private AdBlockerApp appAt(int position) {
        TelegraphSettingsAdBlockerActivity a = activity;
        int blockedStart = TelegraphSettingsAdBlockerActivity.getBlockedAppsStartRow(a);
        if (position >= blockedStart && position < TelegraphSettingsAdBlockerActivity.getBlockedAppsEndRow(a)) {
            // The blocked range is tried first, so where the two ranges overlap, the blocked list
            // wins.
            return a.blockedApps.get(position - blockedStart);
        }
        int reliableStart = TelegraphSettingsAdBlockerActivity.getReliableAppsStartRow(a);
        if (position >= reliableStart && position < TelegraphSettingsAdBlockerActivity.getReliableAppsEndRow(a)) {
            return a.reliableApps.get(position - reliableStart);
        }
        return null;
    }
}
