package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.Theme;

// The parts the cells of this package share: their text views, icons and the row divider.
class CellViews {

    /**
     * One line, cut with an ellipsis at the end, and aligned to the reading side.
     */
    static TextView text(Context context, int sizeDp, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        textView.setTextColor(color);
        textView.setLines(1);
        textView.setMaxLines(1);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity((LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        return textView;
    }

    // Shows the icon (0 hides it) and moves the text past it.
    static void icon(ImageView imageView, TextView textView, int resId) {
        if (resId != 0) {
            imageView.setImageResource(resId);
            imageView.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.key_windowBackgroundWhiteGrayIcon), PorterDuff.Mode.MULTIPLY));
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // The text view must already sit in a FrameLayout, or this cast fails.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
        // 71 dp clears the icon and 21 dp is the plain edge. The margin goes on the start side:
        // left, or right under RTL.
        int margin = AndroidUtilities.dp(resId != 0 ? 71 : 21);
        if (LocaleController.isRTL) {
            params.rightMargin = margin;
        } else {
            params.leftMargin = margin;
        }
        textView.setLayoutParams(params);
    }

    static void divider(View view, Canvas canvas) {
        // The line is inset 20 dp on the start side and drawn on the last pixel row, which the
        // cells add to their height for it.
        int inset = AndroidUtilities.dp(20);
        canvas.drawLine(LocaleController.isRTL ? 0 : inset, view.getMeasuredHeight() - 1, view.getMeasuredWidth() - (LocaleController.isRTL ? inset : 0), view.getMeasuredHeight() - 1, Theme.dividerPaint);
    }
}
