package org.telegram.ui.Components;

import android.content.Context;
import android.widget.TextSwitcher;
import android.widget.TextView;

// The line above a passcode field; a new text fades in over the old one.
public class PasscodeSwitcherView extends TextSwitcher {

    public PasscodeSwitcherView(Context context) {
        super(context);
    }

    @Override
    public TextView getCurrentView() {
        // The cast holds because a TextSwitcher accepts only TextView children.
        return (TextView) super.getCurrentView();
    }

    // Without animation the text is swapped in place; the third argument is not used here.
    public void setTextAnimated(CharSequence text, boolean animated, boolean unused) {
        if (animated) {
            // setText moves to the next child and runs the switcher's in and out animations.
            setText(text);
        } else {
            setCurrentText(text);
        }
    }
}
