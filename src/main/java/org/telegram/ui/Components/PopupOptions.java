/*
 * Collects rows into a vertical layout with add(), then show() wraps that layout in a focusable
 * PopupWindow dropped from the anchor at the chosen gravity. While the menu is up, the anchor can
 * wear a substitute background. The window's dismiss listener puts the old background back and
 * then runs onDismiss, whether the menu closed by a row tap, by dismiss() or by a touch outside.
 * gravity is read only in show(), so set it before.
 */
package org.telegram.ui.Components;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;

/** A small menu of rows (icon, text, action) that pops up over a view of a container. */
public class PopupOptions {

    private final ViewGroup container;
    private final ResourcesProvider resourcesProvider;
    private final View anchor;
    private final LinearLayout layout;
    private PopupWindow window;
    /** Where the menu drops from the anchor. */
    public int gravity = Gravity.TOP | Gravity.START;
    /** Run when the menu closes, by a row or from outside. */
    public Runnable onDismiss;
    private Drawable viewBackground;
    /**
     * The anchor's own background, saved at show() so the dismiss listener can put it back.
     */
    private Drawable anchorBackground;

    private PopupOptions(ViewGroup container, ResourcesProvider resourcesProvider, View anchor) {
        this.container = container;
        this.resourcesProvider = resourcesProvider;
        this.anchor = anchor;
        layout = new LinearLayout(container.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite, resourcesProvider));
    }

    public static PopupOptions create(ViewGroup container, ResourcesProvider resourcesProvider, View anchor) {
        return new PopupOptions(container, resourcesProvider, anchor);
    }

    /** A row; red: drawn in the destructive colour. Tapping it closes the menu, then runs the action. */
    public PopupOptions add(int iconResId, CharSequence text, Runnable onClick, boolean red) {
        TextView row = new TextView(container.getContext());
        row.setText(text);
        row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        row.setCompoundDrawablePadding(AndroidUtilities.dp(16));
        row.setPadding(AndroidUtilities.dp(16), 0, AndroidUtilities.dp(16), 0);
        // The red colour is fixed and does not follow the theme or the resources provider.
        row.setTextColor(red ? 0xffe05356 : Theme.getColor(Theme.key_windowBackgroundWhiteBlackText, resourcesProvider));
        row.setOnClickListener(v -> {
            // Closing first means the menu is gone, and onDismiss has run, before the row's action
            // starts.
            dismiss();
            if (onClick != null) {
                onClick.run();
            }
        });
        // Every row is 240dp wide and 48dp tall regardless of its text.
        layout.addView(row, new LinearLayout.LayoutParams(AndroidUtilities.dp(240), AndroidUtilities.dp(48)));
        return this;
    }

    /** What is drawn behind the anchor while the menu shows (the list's highlight of its row). */
    public PopupOptions setViewBackground(Drawable background) {
        // A null argument is ignored and keeps any background already set.
        if (background != null) {
            viewBackground = background;
        }
        return this;
    }

    public void show() {
        // Focusable, so a touch outside or the back key closes it through the same dismiss
        // listener.
        window = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        // The listener is in place before the anchor's background is swapped, and it restores the
        // background only when a substitute was set.
        window.setOnDismissListener(() -> {
            if (viewBackground != null) {
                anchor.setBackground(anchorBackground);
            }
            if (onDismiss != null) {
                onDismiss.run();
            }
        });
        if (viewBackground != null) {
            anchorBackground = anchor.getBackground();
            anchor.setBackground(viewBackground);
        }
        window.showAsDropDown(anchor, 0, 0, gravity);
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
            // Clearing the reference makes a second dismiss() do nothing.
            window = null;
        }
    }
}
