package org.telegram.ui;

/**
 * Value result of a toast notifications row picked by position: the text and background colour
 * rows store a colour, the size and padding rows a number.
 */
public class ToastValueCallback implements DialogHelper.SliderCallback {
    private final TelegraphSettingsToastNotificationsActivity activity;
    private final int position;

    public ToastValueCallback(TelegraphSettingsToastNotificationsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onValueChanged(int value) {
        if (position == TelegraphSettingsToastNotificationsActivity.getToastSizeRow(activity) || position == TelegraphSettingsToastNotificationsActivity.getToastPaddingRow(activity)) {
            TelegraphSettingsToastNotificationsActivity.setToastSizeOrPadding(activity, position, value);
        } else {
            TelegraphSettingsToastNotificationsActivity.setToastColor(activity, position, value);
        }
    }

    // The colour picker's result.
    public void onColorSelected(int color) {
        onValueChanged(color);
    }
}
