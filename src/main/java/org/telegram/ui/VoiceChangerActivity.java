package org.telegram.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.Cells.TextValueCell;
import org.telegram.ui.Components.RecyclerListView;

/**
 * The voice changer of the chat section ("voice_changer" settings): the effect applied to
 * recorded voice messages (none, pitch, speed), the pitch shift in semitones and the speed step.
 */
public class VoiceChangerActivity extends BaseFragment {
    /**
     * The row numbers are also the adapter positions, and the list always has exactly these three
     * rows.
     */
    private static final int TYPE_ROW = 0;
    private static final int SEMITONE_ROW = 1;
    private static final int SPEED_ROW = 2;

    private RecyclerListView.SelectionAdapter adapter;

    public VoiceChangerActivity() {
        super(null);
    }

    @Override
    public boolean useSimpleActionBar() {
        return true;
    }

    private static String typeName(int type) {
        int[] names = {R.string.Disabled, R.string.VoiceChangerPitch, R.string.VoiceChangerSpeed};
        // A type outside 0..2 is named as Disabled rather than throwing. For example, 5 uses index
        // 0.
        return LocaleController.getString(names[type >= 0 && type < names.length ? type : 0], null);
    }

    private void onRowClick(int position) {
        if (position == TYPE_ROW) {
            BottomSheet.Builder builder = new BottomSheet.Builder(getParentActivity());
            builder.setTitle(LocaleController.getString(R.string.VoiceChanger, null));
            // which is the item index, so 0 is none, 1 is pitch and 2 is speed, matching typeName.
            builder.setItems(new CharSequence[]{typeName(0), typeName(1), typeName(2)}, (dialog, which) -> {
                TelegraphSettings.voiceChangerType = which;
                TelegraphSettings.putInt2("voice_changer_type", which);
                adapter.notifyItemChanged(TYPE_ROW);
            });
            showDialog(builder.create());
        } else if (position == SEMITONE_ROW) {
            // The range is -12 to 12 semitones, one octave down to one octave up, starting from
            // the stored value.
            DialogHelper.showSliderDialog(this, getParentActivity(), LocaleController.getString(R.string.VoiceChangerSemitone, null), -12, 12,
                    TelegraphSettings.voiceChangerTransposeSemitone, (DialogHelper.SliderCallback) value -> {
                        TelegraphSettings.voiceChangerTransposeSemitone = value;
                        TelegraphSettings.putInt2("voice_changer_transpose_semitone", value);
                        adapter.notifyItemChanged(SEMITONE_ROW);
                    });
        } else if (position == SPEED_ROW) {
            // Speed is a step from 0 to 4. The row shows this raw step, not a rate.
            DialogHelper.showSliderDialog(this, getParentActivity(), LocaleController.getString(R.string.VoiceChangerSpeed, null), 0, 4,
                    TelegraphSettings.voiceChangerSpeed, (DialogHelper.SliderCallback) value -> {
                        TelegraphSettings.voiceChangerSpeed = value;
                        TelegraphSettings.putInt2("voice_changer_speed", value);
                        adapter.notifyItemChanged(SPEED_ROW);
                    });
        }
    }

    @Override
    public View createView(Context context) {
        ScreenViews.actionBar(this, LocaleController.getString(R.string.VoiceChanger, null));

        RecyclerListView listView = ScreenViews.listView(this, context);
        listView.setAdapter(adapter = new RecyclerListView.SelectionAdapter() {
            @Override
            public boolean isEnabled(RecyclerView.ViewHolder holder) {
                // All three rows open a choice, so each one is clickable.
                return true;
            }

            @Override
            public int getItemCount() {
                return 3;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Every row uses the same cell, so viewType is not consulted.
                return ScreenViews.row(new TextValueCell(context));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                TextValueCell cell = (TextValueCell) holder.itemView;
                if (position == TYPE_ROW) {
                    cell.setTextAndValue(LocaleController.getString(R.string.VoiceChanger, null), typeName(TelegraphSettings.voiceChangerType), true);
                } else if (position == SEMITONE_ROW) {
                    cell.setTextAndValue(LocaleController.getString(R.string.VoiceChangerSemitone, null), String.valueOf(TelegraphSettings.voiceChangerTransposeSemitone), true);
                } else {
                    cell.setTextAndValue(LocaleController.getString(R.string.VoiceChangerSpeed, null), String.valueOf(TelegraphSettings.voiceChangerSpeed), false);
                }
            }
        });
        // Click positions map straight onto the three row constants.
        listView.setOnItemClickListener((RecyclerListView.OnItemClickListener) (view, position) -> onRowClick(position));
        return fragmentView;
    }
}
