package org.telegram.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.TelegraphSettings;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextInfoCell;
import org.telegram.ui.Cells.TextSettingsCell;

/**
 * Rows of the lock-chats settings list (mode 0), in the order updateRows numbers them: the
 * animation, the hint, disable and change passcode, the toggles, a shadow, the pattern rows.
 */
public class LockChatsAdapter extends SettingsListAdapter<TSettingsLockChatsActivity> {

    // The numbers of the rows that SettingsListAdapter.createHolder makes; 7 is this list's own.
    private static final int TYPE_ANIMATION = 7;
    private static final int TYPE_INFO = 6;
    private static final int TYPE_SETTINGS = 4;
    private static final int TYPE_CHECK = 3;
    private static final int TYPE_SHADOW = 0;

    public LockChatsAdapter(TSettingsLockChatsActivity activity, Context context) {
        super(activity, context);
    }

    @Override
    public int getItemCount() {
        return activity.rowCount;
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        return type == TYPE_SETTINGS || type == TYPE_CHECK;
    }

    @Override
    public int getItemViewType(int position) {
        TSettingsLockChatsActivity a = activity;
        if (position == TSettingsLockChatsActivity.getUtyanRow(a)) {
            return TYPE_ANIMATION;
        } else if (position == TSettingsLockChatsActivity.getHintRow(a)) {
            return TYPE_INFO;
        } else if (position == TSettingsLockChatsActivity.getShadow1Row(a)) {
            return TYPE_SHADOW;
        } else if (position == TSettingsLockChatsActivity.getLockChatsDisablePasscodeRow(a)
                || position == TSettingsLockChatsActivity.getLockChatsChangePasscodeRow(a)
                || position == TSettingsLockChatsActivity.getLockChatsPatternSizeRow(a)) {
            return TYPE_SETTINGS;
        }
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
        TSettingsLockChatsActivity a = activity;
        View view = holder.itemView;
        switch (holder.getItemViewType()) {
            case TYPE_INFO:
                ((TextInfoCell) view).setText(LocaleController.getString(R.string.LockChatsInfo, null));
                break;
            case TYPE_SETTINGS: {
                TextSettingsCell cell = (TextSettingsCell) view;
                if (position == TSettingsLockChatsActivity.getLockChatsDisablePasscodeRow(a)) {
                    cell.setText(LocaleController.getString(R.string.LockChatsDisable, null), true);
                    cell.setTextColor(Theme.getColor(null, Theme.keyRedText, false));
                } else if (position == TSettingsLockChatsActivity.getLockChatsChangePasscodeRow(a)) {
                    cell.setText(LocaleController.getString(R.string.ChangePasscode, null), true);
                    cell.setTextColor(Theme.getColor(null, Theme.keyWindowBackgroundWhiteBlackText, false));
                } else {
                    cell.setTextAndValue(LocaleController.getString(R.string.PatternSize, null),
                            TelegraphSettings.lockChatsPatternSize + "x" + TelegraphSettings.lockChatsPatternSize, false);
                    cell.setTextColor(Theme.getColor(null, Theme.keyWindowBackgroundWhiteBlackText, false));
                }
                break;
            }
            case TYPE_CHECK: {
                TextCheckCell cell = (TextCheckCell) view;
                if (position == TSettingsLockChatsActivity.getLockChatsFingerprintRow(a)) {
                    cell.setTextAndCheck(LocaleController.getString(R.string.UnlockFingerprint, null), TelegraphSettings.lockChatsKeyUseFingerprint, true);
                } else if (position == TSettingsLockChatsActivity.getLockChatsTextEnableRow(a)) {
                    cell.setTextAndCheck(LocaleController.getString(R.string.LockChatsTextEnable, null), TelegraphSettings.lockChatsTextEnable, false);
                } else if (position == TSettingsLockChatsActivity.getLockChatsPatternVibrateRow(a)) {
                    cell.setTextAndCheck(LocaleController.getString(R.string.PatternVibrate, null), TelegraphSettings.lockChatsPatternVibrate, true);
                } else if (position == TSettingsLockChatsActivity.getLockChatsPatternHiddenRow(a)) {
                    cell.setTextAndCheck(LocaleController.getString(R.string.PatternHidden, null), TelegraphSettings.lockChatsPatternHidden, true);
                } else if (position == TSettingsLockChatsActivity.getLockChatsPatternHideErrorRow(a)) {
                    cell.setTextAndCheck(LocaleController.getString(R.string.PatternHideError, null), TelegraphSettings.lockChatsPatternHideError, true);
                }
                break;
            }
        }
    }
}
