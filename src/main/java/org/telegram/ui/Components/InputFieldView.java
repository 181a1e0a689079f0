/*
 * A frame with a rounded gray background, radius 20 dp, that holds a single-line text field
 * filling it. Colours come from the resources provider.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;

/** A rounded one-line input field (a sheet's search field); its text field is editText. */
public class InputFieldView extends FrameLayout {

    public final EditTextBoldCursor editText;

    public InputFieldView(Context context, ResourcesProvider resourcesProvider) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Theme.getColor(Theme.key_windowBackgroundGray, resourcesProvider));
        background.setCornerRadius(AndroidUtilities.dp(20));
        setBackground(background);
        editText = new EditTextBoldCursor(context);
        // The field's own background is removed so that only the frame's rounded shape shows.
        editText.setBackground(null);
        editText.setSingleLine(true);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        editText.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText, resourcesProvider));
        editText.setHintTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayText, resourcesProvider));
        editText.setPadding(AndroidUtilities.dp(16), 0, AndroidUtilities.dp(16), 0);
        // The field fills the frame, and its 16 dp side padding keeps text off the rounded ends.
        addView(editText, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.CENTER_VERTICAL));
    }
}
