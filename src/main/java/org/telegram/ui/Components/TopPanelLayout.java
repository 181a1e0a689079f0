package org.telegram.ui.Components;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

// The panel above a screen's list that shows or hides its bars (an ad banner, an alert).
public class TopPanelLayout extends LinearLayout {

    public TopPanelLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setViewVisible(View view, boolean visible) {
        setViewVisible(view, visible, false);
    }

    public void setViewVisible(View view, boolean visible, boolean animated) {
        if (view == null) {
            return;
        }
        // A view is added the first time it is shown. One that already has a parent is not moved.
        if (view.getParent() == null && visible) {
            addView(view);
        }
        // Hidden views stay children; GONE frees their space.
        view.setVisibility(visible ? VISIBLE : GONE);
    }
}
