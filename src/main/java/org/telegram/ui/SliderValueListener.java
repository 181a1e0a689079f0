/*
 * Passes a slider's value to one of TelegraphSettingsDialogsActivity's static setters, chosen by
 * the mode fixed at construction, together with the screen and the stored position; each instance
 * serves one slider for its whole life.
 */
package org.telegram.ui;

/**
 * Slider results of TelegraphSettingsDialogsActivity. The mode picks the screen's handler: 0 tab
 * margin, 1 tab height, 3 badge size, 4 avatar radius, 5 avatar size, 6 avatar margin.
 */
public class SliderValueListener implements DialogHelper.SliderCallback {
    private final TelegraphSettingsDialogsActivity activity;
    private final int position;
    private final int mode;

    public SliderValueListener(TelegraphSettingsDialogsActivity activity, int position, int mode) {
        this.activity = activity;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public void onValueChanged(int value) {
        // Mode 2, and any mode outside 0 to 6, matches no case, so the value is dropped and
        // nothing changes; for example mode 4 with value 12 calls setDialogsAvatarRadius(activity,
        // position, 12).
        switch (mode) {
            case 0:
                TelegraphSettingsDialogsActivity.setTabsMargin(activity, position, value);
                break;
            case 1:
                TelegraphSettingsDialogsActivity.setTabsHeight(activity, position, value);
                break;
            case 3:
                TelegraphSettingsDialogsActivity.setTabsBadgeSize(activity, position, value);
                break;
            case 4:
                TelegraphSettingsDialogsActivity.setDialogsAvatarRadius(activity, position, value);
                break;
            case 5:
                TelegraphSettingsDialogsActivity.setDialogsAvatarSize(activity, position, value);
                break;
            case 6:
                TelegraphSettingsDialogsActivity.setDialogsAvatarMargin(activity, position, value);
                break;
        }
    }
}
