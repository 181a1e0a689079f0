package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.DialogCategoryStore;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

// A category in the category picker's grid: its icon over its name, framed when it is the selected one.
public class DialogCategoryCell extends LinearLayout {

    public final ImageView imageView;
    public final TextView textView;
    private DialogCategoryStore.Category category;

    public DialogCategoryCell(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        addView(imageView, LayoutHelper.createLinear(48, 48, Gravity.CENTER_HORIZONTAL));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setGravity(Gravity.CENTER);
        textView.setMaxLines(2);
        textView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        addView(textView, LayoutHelper.createLinear(-1, -2, Gravity.CENTER_HORIZONTAL, 4, 4, 4, 0));
    }

    /**
     * Rebinds the cell: text, icon and frame are all set again, so a reused cell keeps nothing
     * from its last category.
     */
    public void setCategory(DialogCategoryStore.Category category, boolean selected) {
        this.category = category;
        textView.setText(category.name);
        int icon = category.getIconResId();
        // An icon id of 0 means no icon; the old image is cleared rather than left over from a
        // reused cell.
        if (icon != 0) {
            imageView.setImageResource(icon);
        } else {
            imageView.setImageDrawable(null);
        }
        if (selected) {
            // Each call makes a new frame, and its stroke colour is read from the theme at this
            // point. A theme change therefore shows only after setCategory runs again.
            GradientDrawable frame = new GradientDrawable();
            frame.setCornerRadius(AndroidUtilities.dp(8));
            frame.setStroke(AndroidUtilities.dp(2), Theme.getColor(Theme.key_windowBackgroundWhiteBlueHeader));
            setBackground(frame);
        } else {
            setBackground(null);
        }
    }

    public DialogCategoryStore.Category getCategory() {
        return category;
    }
}
