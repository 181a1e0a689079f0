/*
 * A frame holding a hidden spinner and a line of text for an empty list. The text sits near the
 * top unless setShowAtCenter moves it to the centre. showTextView hides the spinner and shows the
 * text, and the view consumes every touch.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;

// What an empty list shows: a line of text, or a spinner while it loads.
public class EmptyTextProgressView extends FrameLayout {

    private final TextView textView;
    private final ProgressBar progressBar;

    public EmptyTextProgressView(Context context) {
        super(context);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        textView.setTextColor(Theme.getColor(Theme.key_emptyListPlaceholder));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(AndroidUtilities.dp(20), 0, AndroidUtilities.dp(20), 0);
        addView(textView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        // Returning true consumes every touch, so none falls through to views behind it.
        setOnTouchListener((v, event) -> true);
    }

    // Centred in the view; otherwise the text stands in its upper part.
    public void setShowAtCenter(boolean value) {
        // The text view was added with frame layout params, so they can be cast and edited in
        // place.
        LayoutParams params = (LayoutParams) textView.getLayoutParams();
        params.gravity = value ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // At the top, a 100 dp margin pushes the text down; centred text needs no margin.
        params.topMargin = value ? 0 : AndroidUtilities.dp(100);
        textView.setLayoutParams(params);
    }

    public void showTextView() {
        progressBar.setVisibility(GONE);
        textView.setVisibility(VISIBLE);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
