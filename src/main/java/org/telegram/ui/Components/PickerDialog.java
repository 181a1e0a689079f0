package org.telegram.ui.Components;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.ResourcesProvider;

// The notification light colour picker: a row of colours, the current one ringed; Save stores the pick.
public class PickerDialog {

    private static final int[] COLORS = {0xffff0000, 0xffffa500, 0xffffff00, 0xff00ff00, 0xff00ffff, 0xff0000ff, 0xffee82ee, 0xffff69b4, 0xffffffff};

    // type 100 picks the hidden section's light, 101 the special contacts' one; onSelect runs after a save.
    public static Dialog create(Activity activity, long dialogId, int globalType, int type, Runnable onSelect, ResourcesProvider resourcesProvider) {
        // One element is kept in an array so the click lambdas can change it. Any type other than
        // 100 edits the special contacts' light.
        final int[] selected = {type == 100 ? TelegraphSettings.hiddenLed : TelegraphSettings.specialContactLed};
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        row.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(16), AndroidUtilities.dp(16), AndroidUtilities.dp(8));
        final View[] swatches = new View[COLORS.length];
        for (int a = 0; a < COLORS.length; a++) {
            final int color = COLORS[a];
            View swatch = new View(activity);
            swatches[a] = swatch;
            swatch.setOnClickListener(v -> {
                selected[0] = color;
                // Every swatch is redrawn so the ring leaves the previous pick.
                ring(swatches, selected[0]);
            });
            // A width of 0 with weight 1 makes the colours share the row evenly.
            row.addView(swatch, LayoutHelper.createLinear(0, 28, Gravity.CENTER, 2, 0, 2, 0, 1f));
        }
        // If the stored colour is not in COLORS, no swatch starts ringed.
        ring(swatches, selected[0]);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, resourcesProvider);
        builder.setTitle(LocaleController.getString(R.string.LedColor, null));
        builder.setView(row);
        builder.setPositiveButton(LocaleController.getString(R.string.Save, null), (dialog, which) -> {
            if (type == 100) {
                // The field and putInt2 are both set only on Save; Cancel leaves both unchanged.
                TelegraphSettings.hiddenLed = selected[0];
                TelegraphSettings.putInt2("hidden_led", selected[0]);
            } else {
                TelegraphSettings.specialContactLed = selected[0];
                TelegraphSettings.putInt2("special_contact_led", selected[0]);
            }
            if (onSelect != null) {
                onSelect.run();
            }
        });
        builder.setNegativeButton(LocaleController.getString(R.string.Cancel, null), null);
        return builder.create();
    }

    private static void ring(View[] swatches, int selectedColor) {
        for (int a = 0; a < swatches.length; a++) {
            // Each swatch gets its own new drawable, so no state is shared between them.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(COLORS[a]);
            circle.setStroke(AndroidUtilities.dp(COLORS[a] == selectedColor ? 3 : 1), COLORS[a] == selectedColor ? 0xff333333 : 0x33000000);
            swatches[a].setBackground(circle);
        }
    }
}
