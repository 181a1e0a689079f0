package org.telegram.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Cells.CheckBoxCell;

/**
 * Makes the links that point at one settings row (the number that each screen gives its row on a
 * long press; the screens call it on the instance or statically) and the small value dialogs of
 * the settings screens: a number in a range, a bit mask of options, a text.
 */
public class DialogHelper {
    /**
     * One shared instance with no state; getInstance and getDefault both return it.
     */
    private static final DialogHelper instance = new DialogHelper();

    /** Gets the value chosen in a number or mask dialog, once it is confirmed. */
    public interface SliderCallback {
        void onValueChanged(int value);
    }

    /** Gets the text entered in a text dialog, once it is confirmed. */
    public interface TextCallback {
        void onTextEntered(String text);
    }

    public static DialogHelper getInstance() {
        return instance;
    }

    public static DialogHelper getDefault() {
        return instance;
    }

    public static String getSettingsLink(int linkId) {
        return "tg://settings/telegraph?row=" + linkId;
    }

    public static String getSettingLink(int linkId) {
        return getSettingsLink(linkId);
    }

    public static String getLink(int linkId) {
        return getSettingsLink(linkId);
    }

    /** A number from min to max, starting at value. */
    public static void showSliderDialog(BaseFragment fragment, Context context, String title, int min, int max, int value, SliderCallback callback) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // The start value is clamped into min..max; for example, min 1, max 10 and value 15 start
        // the picker at 10.
        picker.setValue(Math.max(min, Math.min(max, value)));
        show(fragment, context, title, picker, () -> callback.onValueChanged(picker.getValue()));
    }

    /** The same, for a dialog listener: it gets the number as its which, with no dialog. */
    public static void showSliderDialog(BaseFragment fragment, Context context, String title, int min, int max, int value, DialogInterface.OnClickListener listener) {
        // The chosen number arrives as which, and the listener gets a null dialog, so it must not
        // use the dialog.
        showSliderDialog(fragment, context, title, min, max, value, v -> listener.onClick(null, v));
    }

    /** One check box per option; option i is bits[i] of the mask (bit i when bits is null). */
    public static void showMaskSelectDialog(BaseFragment fragment, Context context, String title, int mask, CharSequence[] items, int[] bits, SliderCallback callback) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // A one-element array lets the click lambdas change the mask; the callback sees it only on
        // OK.
        int[] result = {mask};
        for (int a = 0; a < items.length; a++) {
            CheckBoxCell cell = new CheckBoxCell(context, 1);
            // When bits is given, it needs at least as many entries as items.
            int bit = bits != null ? bits[a] : 1 << a;
            // Bits of mask that belong to no option are passed through unchanged.
            cell.setTextAndCheck(items[a].toString(), "", (mask & bit) != 0, true, false);
            cell.setOnClickListener(v -> {
                result[0] ^= bit;
                cell.setChecked((result[0] & bit) != 0, true);
            });
            layout.addView(cell);
        }
        show(fragment, context, title, layout, () -> callback.onValueChanged(result[0]));
    }

    /** A text, at most maxLength characters (0: no limit), on one line unless multiline. */
    public static void showTextInput(BaseFragment fragment, Context context, String title, String text, boolean multiline, int maxLength, TextCallback callback) {
        EditText editText = new EditText(context);
        editText.setSingleLine(!multiline);
        // A maxLength of 0 or less sets no limit.
        if (maxLength > 0) editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // The text is set after the filter, so a longer starting text is cut to maxLength.
        editText.setText(text);
        show(fragment, context, title, editText, () -> callback.onTextEntered(editText.getText().toString()));
    }

    private static void show(BaseFragment fragment, Context context, String title, android.view.View view, Runnable onOk) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(view);
        // Only OK reports a value; Cancel and dismissing call nothing.
        builder.setPositiveButton(LocaleController.getString(R.string.OK, null), (dialog, which) -> onOk.run());
        builder.setNegativeButton(LocaleController.getString(R.string.Cancel, null), null);
        fragment.showDialog(builder.create());
    }
}
