package org.telegram.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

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
 * Rows of the hidden accounts settings list (mode 0) as updateRows numbers them: the animation and
 * hint, disable and change passcode, the toggles, a shadow and the pattern rows.
 */
public class HiddenAccountsAdapter extends RecyclerListView.SelectionAdapter {

    private static final int TYPE_ANIMATION = 0;
    private static final int TYPE_INFO = 1;
    private static final int TYPE_SETTINGS = 2;
    private static final int TYPE_CHECK = 3;
    private static final int TYPE_SHADOW = 4;

    private final TSettingsHiddenAccountsActivity activity;
    private final Context context;

    public HiddenAccountsAdapter(TSettingsHiddenAccountsActivity activity, Context context) {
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
            case TYPE_SHADOW:
                view = new ShadowCell(context);
                break;
            case TYPE_SETTINGS:
                view = new TextSettingsCell(context);
                view.setBackgroundColor(Theme.getColor(null, Theme.key_windowBackgroundWhite, false));
                break;
            default:
                view = new TextCheckCell(context);
                view.setBackgroundColor(Theme.getColor(null, Theme.key_windowBackgroundWhite, false));
                break;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new RecyclerListView.Holder(view);
    }

    private static String text(int res) {
        return LocaleController.getString(res, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TSettingsHiddenAccountsActivity a = activity;
        View view = holder.itemView;
        switch (holder.getItemViewType()) {
            case TYPE_INFO:
                ((TextInfoCell) view).setText(text(R.string.HiddenAccountsInfo));
                break;
            case TYPE_SETTINGS: {
                TextSettingsCell cell = (TextSettingsCell) view;
                cell.setTextColor(Theme.getColor(null, Theme.key_windowBackgroundWhiteBlackText, false));
                if (position == TSettingsHiddenAccountsActivity.getDisablePasscodeRow(a)) {
                    cell.setText(text(R.string.HiddenAccountsDisable), true);
                    cell.setTextColor(Theme.getColor(null, Theme.key_text_RedRegular, false));
                } else if (position == TSettingsHiddenAccountsActivity.getChangePasscodeRow(a)) {
                    cell.setText(text(R.string.ChangePasscode), true);
                } else {
                    int size = TelegraphSettings.hiddenAccountsPatternSize;
                    cell.setTextAndValue(text(R.string.PatternSize), size + "x" + size, false);
                }
                break;
            }
            case TYPE_CHECK: {
                TextCheckCell cell = (TextCheckCell) view;
                if (position == TSettingsHiddenAccountsActivity.getFingerprintRow(a)) {
                    cell.setTextAndCheck(text(R.string.UnlockFingerprint), TelegraphSettings.hiddenAccountsKeyUseFingerprint, true);
                } else if (position == TSettingsHiddenAccountsActivity.getWithoutPasswordRow(a)) {
                    cell.setTextAndCheck(text(R.string.HiddenWithoutPassword), TelegraphSettings.hiddenAccountsWithoutPassword, true);
                } else if (position == TSettingsHiddenAccountsActivity.getShowNotificationRow(a)) {
                    cell.setTextAndCheck(text(R.string.HiddenShowNotification), TelegraphSettings.hiddenAccountsShowNotification, true);
                } else if (position == TSettingsHiddenAccountsActivity.getHideOnBackgroundRow(a)) {
                    cell.setTextAndCheck(text(R.string.HiddenAccountsHideOnBackground), TelegraphSettings.hiddenAccountsHideOnBackground, false);
                } else if (position == TSettingsHiddenAccountsActivity.getPatternVibrateRow(a)) {
                    cell.setTextAndCheck(text(R.string.PatternVibrate), TelegraphSettings.hiddenAccountsPatternVibrate, true);
                } else if (position == TSettingsHiddenAccountsActivity.getPatternHiddenRow(a)) {
                    cell.setTextAndCheck(text(R.string.PatternHidden), TelegraphSettings.hiddenAccountsPatternHidden, true);
                } else if (position == TSettingsHiddenAccountsActivity.getPatternHideErrorRow(a)) {
                    cell.setTextAndCheck(text(R.string.PatternHideError), TelegraphSettings.hiddenAccountsPatternHideError, true);
                }
                break;
            }
        }
    }
}
