package org.telegram.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.R;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextInfoCell;
import org.telegram.ui.Cells.TextSettingsCell;

/**
 * Rows of the hidden accounts settings list (mode 0) as updateRows numbers them: the animation and
 * hint, disable and change passcode, the toggles, a shadow and the pattern rows.
 */
public class HiddenAccountsAdapter extends SettingsListAdapter<TSettingsHiddenAccountsActivity> {

    // The numbers of the rows that SettingsListAdapter.createHolder makes; 7 is this list's own.
    private static final int TYPE_ANIMATION = 7;
    /**
     * These numbers must match the types that SettingsListAdapter.createHolder makes.
     */
    private static final int TYPE_INFO = 6;
    private static final int TYPE_SETTINGS = 4;
    private static final int TYPE_CHECK = 3;
    private static final int TYPE_SHADOW = 0;

    public HiddenAccountsAdapter(TSettingsHiddenAccountsActivity activity, Context context) {
        super(activity, context);
    }

    @Override
    public int getItemCount() {
        return activity.rowCount;
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        // The animation, hint and shadow rows take no clicks.
        return type == TYPE_SETTINGS || type == TYPE_CHECK;
    }

    @Override
    public int getItemViewType(int position) {
        TSettingsHiddenAccountsActivity a = activity;
        if (position == TSettingsHiddenAccountsActivity.getUtyanRow(a)) {
            return TYPE_ANIMATION;
        } else if (position == TSettingsHiddenAccountsActivity.getHintRow(a)) {
            return TYPE_INFO;
        } else if (position == TSettingsHiddenAccountsActivity.getShadow1Row(a)) {
            return TYPE_SHADOW;
        } else if (position == TSettingsHiddenAccountsActivity.getDisablePasscodeRow(a)
                || position == TSettingsHiddenAccountsActivity.getChangePasscodeRow(a)
                || position == TSettingsHiddenAccountsActivity.getPatternSizeRow(a)) {
            return TYPE_SETTINGS;
        }
        // Every position not matched above is bound as a TextCheckCell, so a new row of another
        // kind must be checked before this line.
        return TYPE_CHECK;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ANIMATION) {
            return holder(createAnimationView(context), false);
        }
        return createHolder(context, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TSettingsHiddenAccountsActivity a = activity;
        View view = holder.itemView;
        switch (holder.getItemViewType()) {
            case TYPE_INFO:
                ((TextInfoCell) view).setText(str(R.string.HiddenAccountsInfo));
                break;
            case TYPE_SETTINGS: {
                TextSettingsCell cell = (TextSettingsCell) view;
                // The colour is reset first because a recycled cell may still carry the red of the
                // disable row.
                cell.setTextColor(Theme.getColor(null, Theme.key_windowBackgroundWhiteBlackText, false));
                if (position == TSettingsHiddenAccountsActivity.getDisablePasscodeRow(a)) {
                    cell.setText(str(R.string.HiddenAccountsDisable), true);
                    // The red colour is set after the shared reset above; done the other way
                    // round, the reset would undo it.
                    cell.setTextColor(Theme.getColor(null, Theme.key_text_RedRegular, false));
                } else if (position == TSettingsHiddenAccountsActivity.getChangePasscodeRow(a)) {
                    cell.setText(str(R.string.ChangePasscode), true);
                } else {
                    int size = TelegraphSettings.hiddenAccountsPatternSize;
                    // Shows the grid as size by size; for example, 3 shows "3x3".
                    cell.setTextAndValue(str(R.string.PatternSize), size + "x" + size, false);
                }
                break;
            }
            case TYPE_CHECK: {
                TextCheckCell cell = (TextCheckCell) view;
                if (position == TSettingsHiddenAccountsActivity.getFingerprintRow(a)) {
                    cell.setTextAndCheck(str(R.string.UnlockFingerprint), TelegraphSettings.hiddenAccountsKeyUseFingerprint, true);
                } else if (position == TSettingsHiddenAccountsActivity.getWithoutPasswordRow(a)) {
                    cell.setTextAndCheck(str(R.string.HiddenWithoutPassword), TelegraphSettings.hiddenAccountsWithoutPassword, true);
                } else if (position == TSettingsHiddenAccountsActivity.getShowNotificationRow(a)) {
                    cell.setTextAndCheck(str(R.string.HiddenShowNotification), TelegraphSettings.hiddenAccountsShowNotification, true);
                } else if (position == TSettingsHiddenAccountsActivity.getHideOnBackgroundRow(a)) {
                    cell.setTextAndCheck(str(R.string.HiddenAccountsHideOnBackground), TelegraphSettings.hiddenAccountsHideOnBackground, false);
                } else if (position == TSettingsHiddenAccountsActivity.getPatternVibrateRow(a)) {
                    cell.setTextAndCheck(str(R.string.PatternVibrate), TelegraphSettings.hiddenAccountsPatternVibrate, true);
                } else if (position == TSettingsHiddenAccountsActivity.getPatternHiddenRow(a)) {
                    cell.setTextAndCheck(str(R.string.PatternHidden), TelegraphSettings.hiddenAccountsPatternHidden, true);
                } else if (position == TSettingsHiddenAccountsActivity.getPatternHideErrorRow(a)) {
                    cell.setTextAndCheck(str(R.string.PatternHideError), TelegraphSettings.hiddenAccountsPatternHideError, true);
                }
                break;
            }
        }
    }
}
