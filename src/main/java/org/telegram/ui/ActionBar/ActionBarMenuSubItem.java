package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;

/** One row of an action bar item's drop-down menu: an optional icon and a text. */
public class ActionBarMenuSubItem extends LinearLayout {

    private final ImageView imageView;
    private final TextView textView;

    public ActionBarMenuSubItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(AndroidUtilities.dp(18), 0, AndroidUtilities.dp(18), 0);
        // Short labels still give a menu at least 196dp wide.
        setMinimumWidth(AndroidUtilities.dp(196));
        setBackground(Theme.createSelectorDrawable(Theme.getColor("listSelector"), 1, -1));

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setColorFilter(new PorterDuffColorFilter(Theme.getColor("actionBarDefaultSubmenuItemIcon"), PorterDuff.Mode.SRC_IN));
        // The icon stays GONE until setTextAndIcon gets a non-zero icon, so the text starts at the
        // padding.
        imageView.setVisibility(GONE);
        LayoutParams iconParams = new LayoutParams(AndroidUtilities.dp(24), AndroidUtilities.dp(24));
        iconParams.rightMargin = AndroidUtilities.dp(16);
        addView(imageView, iconParams);

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setSingleLine(true);
        textView.setTextColor(Theme.getColor("actionBarDefaultSubmenuItem"));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every row is exactly 48dp tall whatever the parent offers. Only the width is measured
        // normally.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(48), MeasureSpec.EXACTLY));
    }

    /**
     * An icon of 0 means no icon, and it hides one that was set earlier.
     */
    public void setTextAndIcon(CharSequence text, int icon) {
        textView.setText(text);
        if (icon != 0) {
            imageView.setImageResource(icon);
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public TextView getTextView() {
        return textView;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
