package org.telegram.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.TelegraphSettings;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.ShadowCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextInfoCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RLottieImageView;
import org.telegram.ui.Components.RecyclerListView;

/**
 * Rows of the lock-chats settings list (mode 0), in the order updateRows numbers them: the
 * animation, the hint, disable and change passcode, the toggles, a shadow, the pattern rows.
 */
public class LockChatsAdapter extends RecyclerListView.SelectionAdapter {

    private static final int TYPE_ANIMATION = 0;
    private static final int TYPE_INFO = 1;
    private static final int TYPE_SETTINGS = 2;
    private static final int TYPE_CHECK = 3;
    private static final int TYPE_SHADOW = 4;

    private final TSettingsLockChatsActivity activity;
    private final Context context;

    public LockChatsAdapter(TSettingsLockChatsActivity activity, Context context) {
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
        View view;
        switch (viewType) {
            case TYPE_ANIMATION: {
                FrameLayout frameLayout = new FrameLayout(context);
                RLottieImageView imageView = new RLottieImageView(context);
                imageView.setAnimation(R.raw.tsv_setup_intro, 100, 100);
                imageView.setAutoRepeat(false);
                imageView.playAnimation();
                frameLayout.addView(imageView, LayoutHelper.createFrame(100, 100.0f, Gravity.CENTER_HORIZONTAL, 0.0f, 16.0f, 0.0f, 0.0f));
                view = frameLayout;
                break;
            }
            case TYPE_INFO:
                view = new TextInfoCell(context);
                break;
            case TYPE_SETTINGS:
                view = new TextSettingsCell(context);
                view.setBackgroundColor(Theme.getColor(null, Theme.keyWindowBackgroundWhite, false));
                break;
            case TYPE_SHADOW:
                view = new ShadowCell(context);
                break;
            default:
                view = new TextCheckCell(context);
                view.setBackgroundColor(Theme.getColor(null, Theme.keyWindowBackgroundWhite, false));
                break;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new RecyclerListView.Holder(view);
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
