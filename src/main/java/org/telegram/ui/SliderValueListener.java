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
        // Mode 2 and any unlisted mode do nothing. The position and the value are passed on
        // unchanged.
        switch (mode) {
            case 0:
                TelegraphSettingsDialogsActivity.u(activity, position, value);
                break;
            case 1:
                TelegraphSettingsDialogsActivity.x(activity, position, value);
                break;
            case 3:
                TelegraphSettingsDialogsActivity.o(activity, position, value);
                break;
            case 4:
                TelegraphSettingsDialogsActivity.r(activity, position, value);
                break;
            case 5:
                TelegraphSettingsDialogsActivity.p(activity, position, value);
                break;
            case 6:
                TelegraphSettingsDialogsActivity.v(activity, position, value);
                break;
        }
    }
}
