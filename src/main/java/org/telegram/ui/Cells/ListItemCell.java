package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

// A row of options side by side, one of them selected; a tap selects another and reports it.
public class ListItemCell extends LinearLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private OnItemSelectedListener listener;
    private int selectedItem = -1;

    public ListItemCell(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(10), AndroidUtilities.dp(16), AndroidUtilities.dp(10));
    }

    // icons: a drawable per option shown above its name, or null.
    public void setItems(CharSequence[] names, int[] icons) {
        // Each call rebuilds every option. selectedItem is kept as it was, so an index past the
        // new end selects nothing.
        removeAllViews();
        for (int a = 0; a < names.length; a++) {
            // Copied to a final local so that each click lambda captures its own index.
            final int index = a;
            TextView item = new TextView(getContext());
            item.setText(names[a]);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            item.setPadding(AndroidUtilities.dp(4), AndroidUtilities.dp(10), AndroidUtilities.dp(4), AndroidUtilities.dp(10));
            // icons may be shorter than names or may hold 0; those options get no icon.
            if (icons != null && a < icons.length && icons[a] != 0) {
                item.setCompoundDrawablesWithIntrinsicBounds(0, icons[a], 0, 0);
            }
            item.setOnClickListener(v -> {
                // The selection is drawn before the listener runs.
                setSelectedItem(index);
                if (listener != null) {
                    listener.onItemSelected(index);
                }
            });
            // Width 0 with weight 1 splits the row equally among the options.
            addView(item, LayoutHelper.createLinear(0, -2, Gravity.TOP, 4, 0, 4, 0, 1f));
        }
        updateSelection();
    }

    public void setSelectedItem(int index) {
        // -1 (the starting value), or any index outside the options, leaves nothing selected.
        selectedItem = index;
        updateSelection();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private void updateSelection() {
        int accent = Theme.getColor(Theme.key_windowBackgroundWhiteBlueHeader);
        for (int a = 0, n = getChildCount(); a < n; a++) {
            // Every child is a TextView, because setItems adds nothing else.
            TextView item = (TextView) getChildAt(a);
            boolean selected = a == selectedItem;
            // Each option gets its own frame. A selected one has a 2dp accent stroke; the others
            // have a 1dp stroke in the divider colour.
            GradientDrawable frame = new GradientDrawable();
            frame.setCornerRadius(AndroidUtilities.dp(8));
            frame.setStroke(AndroidUtilities.dp(selected ? 2 : 1), selected ? accent : Theme.getColor(Theme.key_divider));
            item.setBackground(frame);
            item.setTextColor(selected ? accent : Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        }
    }
}
