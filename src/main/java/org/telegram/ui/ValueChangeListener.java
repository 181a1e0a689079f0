package org.telegram.ui;

import org.telegram.messenger.TelegraphSettings;

/**
 * Slider result of the forward section (mode 10: the tab margin).
 */
public class ValueChangeListener implements DialogHelper.SliderCallback {
    private final TelegraphSettingsForwardActivity activity;
    private final int position;
    private final int mode;

    public ValueChangeListener(TelegraphSettingsForwardActivity activity, int position, int mode) {
        this.activity = activity;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public void onValueChanged(int value) {
        // Only mode 10 is handled. Any other mode changes nothing and redraws nothing.
        if (mode == 10) {
            TelegraphSettings.mfTabsMargin = value;
            TelegraphSettings.putInt2("mf_tabs_margin", value);
            // With no adapter yet, only the stored value changes.
            if (activity.adapter != null) {
                activity.adapter.notifyItemChanged(position);
            }
        }
    }
}
