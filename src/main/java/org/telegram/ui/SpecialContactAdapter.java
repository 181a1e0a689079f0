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
import org.telegram.ui.Cells.TextColorCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Components.RecyclerListView;

/**
 * Rows of the special contact screen: a header, the notification light, vibration and sound of
 * special contacts, and a shadow.
 */
public class SpecialContactAdapter extends RecyclerListView.SelectionAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_COLOR = 1;
    private static final int TYPE_SETTINGS = 2;
    private static final int TYPE_SHADOW = 3;

    private static final int[] VIBRATE = {R.string.VibrationDisabled, R.string.VibrationDefault, R.string.Short,
            R.string.Long, R.string.OnlyIfSilent};

    private final TelegraphSettingsSpecialContactActivity activity;
    private final Context context;

    public SpecialContactAdapter(TelegraphSettingsSpecialContactActivity activity, Context context) {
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
        return type == TYPE_COLOR || type == TYPE_SETTINGS;
    }

    @Override
    public int getItemViewType(int position) {
        TelegraphSettingsSpecialContactActivity a = activity;
        if (position == TelegraphSettingsSpecialContactActivity.getSpecialContactSectionRow(a)) {
            return TYPE_HEADER;
        } else if (position == TelegraphSettingsSpecialContactActivity.getSpecialLedRow(a)) {
            return TYPE_COLOR;
        } else if (position == TelegraphSettingsSpecialContactActivity.getSpecialVibrateRow(a)
                || position == TelegraphSettingsSpecialContactActivity.getSpecialSoundRow(a)) {
            return TYPE_SETTINGS;
        }
        return TYPE_SHADOW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_HEADER:
                view = new HeaderCell(context);
                break;
            case TYPE_COLOR:
                view = new TextColorCell(context);
                break;
            case TYPE_SETTINGS:
                view = new TextSettingsCell(context);
                break;
            default:
                view = new ShadowCell(context);
                break;
        }
        if (viewType != TYPE_SHADOW) {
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
        View view = holder.itemView;
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                ((HeaderCell) view).setText(text(R.string.SpecialContactSection));
                break;
            case TYPE_COLOR:
                ((TextColorCell) view).setTextAndColor(text(R.string.LedColor), TelegraphSettings.specialContactLed, true);
                break;
            case TYPE_SETTINGS:
                if (position == TelegraphSettingsSpecialContactActivity.getSpecialVibrateRow(activity)) {
                    int mode = TelegraphSettings.specialContactVibrate;
                    ((TextSettingsCell) view).setTextAndValue(text(R.string.Vibrate), mode >= 0 && mode < VIBRATE.length ? text(VIBRATE[mode]) : "", true);
                } else {
                    String sound = TelegraphSettings.specialContactSound;
                    ((TextSettingsCell) view).setTextAndValue(text(R.string.Sound),
                            sound == null ? text(R.string.SoundDefault) : sound, false);
                }
                break;
        }
    }
}
