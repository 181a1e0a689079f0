package org.telegram.ui;

import android.view.View;

import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.Components.SeekBarView;

/**
 * Save button of the chat section's photo quality dialog (mode 11): the bar runs over 30% to 100%.
 */
public class SaveClickListener implements View.OnClickListener {
    private final TelegraphSettingsChatActivity activity;
    private final SeekBarView seekBar;
    private final int position;
    private final int mode;

    public SaveClickListener(TelegraphSettingsChatActivity activity, SeekBarView seekBar, int position, int mode) {
        this.activity = activity;
        this.seekBar = seekBar;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (mode == 11) {
            // Progress from 0 to 1 maps to 30 to 100. For example, 0 gives 30, 0.5 gives 65 and 1
            // gives 100.
            int quality = 30 + Math.round(seekBar.getProgress() * 70);
            TelegraphSettings.imageQuality = quality;
            // Set in memory and also stored under "image_quality".
            TelegraphSettings.putInt2("image_quality", quality);
            if (activity.adapter != null) {
                activity.adapter.notifyItemChanged(position);
            }
        }
        // The dialog closes for every mode, even when nothing was saved.
        activity.dismissCurrentDialog();
    }
}
