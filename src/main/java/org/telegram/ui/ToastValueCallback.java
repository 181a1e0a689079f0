package org.telegram.ui;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.LayoutHelper;

/**
 * Value result of a toast notifications row picked by position: the text and background colour
 * rows store a colour, the size and padding rows a number. Also shows the colour dialog of the
 * two colour rows.
 */
public class ToastValueCallback implements DialogHelper.SliderCallback {
    /**
     * These are opaque base colours. Their alpha byte is replaced for each dialog, so only the low
     * 24 bits matter.
     */
    private static final int[] COLORS = {0xffffffff, 0xff000000, 0xff808080, 0xffff0000, 0xffffa500, 0xffffff00, 0xff00ff00, 0xff00ffff, 0xff0000ff, 0xffee82ee};

    private final TelegraphSettingsToastNotificationsActivity activity;
    private final int position;

    public ToastValueCallback(TelegraphSettingsToastNotificationsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onValueChanged(int value) {
        // Only the size and padding rows hold numbers, and every other position is treated as a
        // colour row.
        if (position == TelegraphSettingsToastNotificationsActivity.getToastSizeRow(activity) || position == TelegraphSettingsToastNotificationsActivity.getToastPaddingRow(activity)) {
            TelegraphSettingsToastNotificationsActivity.setToastSizeOrPadding(activity, position, value);
        } else {
            TelegraphSettingsToastNotificationsActivity.setToastColor(activity, position, value);
        }
    }

    /**
     * A row of colour swatches; Save hands the picked colour to callback. With keepAlpha the
     * current colour's alpha stays (a background such as 0x88000000 keeps its transparency).
     */
    public static void showColorPicker(BaseFragment fragment, String title, int color, boolean keepAlpha, DialogHelper.SliderCallback callback) {
        // With no activity there is nothing to build views from. The picker is not shown and
        // callback is never called.
        if (fragment.getParentActivity() == null) {
            return;
        }
        // Example: color 0x88000000 with keepAlpha gives alpha 0x88000000. Without keepAlpha every
        // swatch is fully opaque.
        final int alpha = keepAlpha ? color & 0xff000000 : 0xff000000;
        // A one-element array lets the click lambdas change the choice. It starts at the current
        // colour, so Save without a tap returns it unchanged.
        final int[] selected = {color};
        LinearLayout row = new LinearLayout(fragment.getParentActivity());
        row.setGravity(Gravity.CENTER);
        row.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(16), AndroidUtilities.dp(16), AndroidUtilities.dp(8));
        final View[] swatches = new View[COLORS.length];
        for (int a = 0; a < COLORS.length; a++) {
            // For example, red 0xffff0000 with alpha 0x88000000 becomes 0x88ff0000. The tag holds
            // this final colour, and ring compares against it.
            final int swatchColor = (COLORS[a] & 0x00ffffff) | alpha;
            View swatch = new View(fragment.getParentActivity());
            swatches[a] = swatch;
            swatch.setTag(swatchColor);
            swatch.setOnClickListener(v -> {
                selected[0] = swatchColor;
                ring(swatches, selected[0]);
            });
            // Width 0 with weight 1 splits the row equally among the ten swatches, each 28 dp
            // tall.
            row.addView(swatch, LayoutHelper.createLinear(0, 28, 1f));
        }
        // If the current colour equals no swatch, because its RGB or alpha differs, no swatch is
        // ringed at first.
        ring(swatches, selected[0]);
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getParentActivity());
        builder.setTitle(title);
        builder.setView(row);
        builder.setPositiveButton(LocaleController.getString(R.string.Save, null), (dialog, which) -> callback.onValueChanged(selected[0]));
        builder.setNegativeButton(LocaleController.getString(R.string.Cancel, null), null);
        fragment.showDialog(builder.create());
    }

    // Fills each swatch with its colour; the chosen one gets a ring.
    private static void ring(View[] swatches, int selectedColor) {
        for (View swatch : swatches) {
            // The tag is always the Integer that showColorPicker set.
            int color = (Integer) swatch.getTag();
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(color);
            // The selected swatch gets a 3 dp blue ring and the others a faint 1 dp outline. At
            // most one swatch matches, since their RGB values all differ.
            drawable.setStroke(AndroidUtilities.dp(color == selectedColor ? 3 : 1), color == selectedColor ? 0xff2196f3 : 0x40000000);
            swatch.setBackground(drawable);
        }
    }
}
