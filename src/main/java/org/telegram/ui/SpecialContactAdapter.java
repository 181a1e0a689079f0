package org.telegram.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.R;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.Cells.HeaderCell;
import org.telegram.ui.Cells.TextColorCell;
import org.telegram.ui.Cells.TextSettingsCell;

/**
 * Rows of the special contact screen: a header, the notification light, vibration and sound of
 * special contacts, and a shadow.
 */
public class SpecialContactAdapter extends SettingsListAdapter<TelegraphSettingsSpecialContactActivity> {

    // The numbers of the rows that SettingsListAdapter.createHolder makes; 7 is this list's own.
    private static final int TYPE_HEADER = 5;
    /**
     * Past the shared types 0 to 6. createHolder would give it a TextValueCell, so
     * onCreateViewHolder handles it first.
     */
    private static final int TYPE_COLOR = 7;
    private static final int TYPE_SETTINGS = 4;
    private static final int TYPE_SHADOW = 0;

    /**
     * Indexed by the stored specialContactVibrate value, so the order of entries is the stored
     * index.
     */
    private static final int[] VIBRATE = {R.string.VibrationDisabled, R.string.VibrationDefault, R.string.Short,
            R.string.Long, R.string.OnlyIfSilent};

    public SpecialContactAdapter(TelegraphSettingsSpecialContactActivity activity, Context context) {
        super(activity, context);
    }

    @Override
    public int getItemCount() {
        return activity.rowCount;
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        // Only the light, vibration and sound rows take taps; the header and the shadow do not.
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
        // Any position that matches none of the rows above is a shadow.
        return TYPE_SHADOW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_COLOR) {
            // Painted white like the shared rows.
            return holder(new TextColorCell(context), true);
        }
        return createHolder(context, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                ((HeaderCell) view).setText(str(R.string.SpecialContactSection));
                break;
            case TYPE_COLOR:
                ((TextColorCell) view).setTextAndColor(str(R.string.LedColor), TelegraphSettings.specialContactLed, true);
                break;
            case TYPE_SETTINGS:
                if (position == TelegraphSettingsSpecialContactActivity.getSpecialVibrateRow(activity)) {
                    int mode = TelegraphSettings.specialContactVibrate;
                    ((TextSettingsCell) view).setTextAndValue(str(R.string.Vibrate), mode >= 0 && mode < VIBRATE.length ? str(VIBRATE[mode]) : "", true);
                } else {
                    String sound = TelegraphSettings.specialContactSound;
                    ((TextSettingsCell) view).setTextAndValue(str(R.string.Sound),
                            sound == null ? str(R.string.SoundDefault) : sound, false);
                }
                break;
        }
    }
}
