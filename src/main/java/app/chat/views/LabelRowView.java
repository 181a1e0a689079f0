/*
 * Lays out a fixed-height row with a 28 by 28 icon box, a title that takes the spare width, and a
 * trailing value label that switches between plain text and an unread pill. When
 * LocaleController.a0 is true, the three children are added in reverse order with mirrored
 * margins. The update method sets icon, colors, title, value and unread style in one call.
 * updateColors reapplies the theme colors, and onMeasure fixes the height.
 */
package app.chat.views;

import widgets.LinearLayoutFactory;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;

import layout.LayoutHelper;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.c7;
import org.telegram.ui.ActionBar.h7;
import org.telegram.ui.ActionBar.s7;
import org.telegram.ui.lq1;
import org.telegram.ui.s_2;

public final class LabelRowView extends LinearLayout implements c7 {

    public final lq1 badgeDrawable;
    public final TextView textView;
    public final ImageView icon;
    public final h7 theme;
    public final TextView valueView;
    /**
     * Picks a height of 44 instead of 50 and side margins of 9 and 12 instead of 14 and 16.
     */
    public final boolean compact;
    public final FrameLayout iconContainer;
    /**
     * Starts false, so the constructor's setUnreadMode(true) is not skipped and the pill style is
     * applied at creation.
     */
    public boolean unread;

    public LabelRowView(Context context, boolean compact, h7 resourcesProvider) {
        super(context);
        this.theme = resourcesProvider;
        this.compact = compact;
        setOrientation(LinearLayout.HORIZONTAL);

        iconContainer = new FrameLayout(context);
        badgeDrawable = new lq1();
        iconContainer.setBackground(badgeDrawable);
        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconContainer.addView(icon, LayoutHelper.createFrameWithGravity(24, 24, Gravity.CENTER));

        LinearLayout textLayout = LinearLayoutFactory.create(1, context);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        // Adds the title to the layout and creates the value label
        valueView = s_2.j(textLayout, textView, LayoutHelper.createLinear(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0), context);


        valueView.setGravity(Gravity.CENTER);
        // The minimum width and side padding keep a one-character value wide enough for its pill
        // background.
        valueView.setMinWidth(AndroidUtilities.P(20.66f));
        valueView.setPadding(AndroidUtilities.P(6.33f), 0, AndroidUtilities.P(6.33f), 0);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        if (LocaleController.a0) {
            addView(valueView, LayoutHelper.createLinearSides(13.33f, 0));
            // Width 0 with weight 1 lets the title column take whatever width the icon box and the
            // value leave.
            addView(textLayout, LayoutHelper.createLinearWeighted(0, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.FILL_HORIZONTAL | Gravity.CENTER_VERTICAL, 20, 0, compact ? 12 : 16, 0, 1f));
            addView(iconContainer, LayoutHelper.createLinearWithGravity(28, 28, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, compact ? 9 : 14, 0));
        } else {
            addView(iconContainer, LayoutHelper.createLinearWithGravity(28, 28, Gravity.LEFT | Gravity.CENTER_VERTICAL, compact ? 9 : 14, 0, 0, 0));
            addView(textLayout, LayoutHelper.createLinearWeighted(0, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.FILL_HORIZONTAL | Gravity.CENTER_VERTICAL, compact ? 12 : 16, 0, 20, 0, 1f));
            addView(valueView, LayoutHelper.createLinearSides(0, 13.33f));
        }
        // updateColors runs first; setUnreadMode then overwrites the value's size, typeface, color
        // and background with the unread style.
        updateColors();
        setUnreadMode(true);
    }

    public final void update(int topColor, int bottomColor, int res, CharSequence text, CharSequence value, boolean unread) {
        // A resource id of 0 hides the icon box and shifts the title P(2) to the right;
        // setImageResource(0) below clears the old image.
        iconContainer.setVisibility(res != 0 ? View.VISIBLE : View.GONE);
        textView.setTranslationX(res != 0 ? 0 : AndroidUtilities.P(2));
        // Both colors reach badgeDrawable even when the box is hidden.
        badgeDrawable.a(topColor, bottomColor);
        icon.setImageResource(res);

        setTitle(text);
        setValue(value);
        // Runs last, and changes nothing if unread already matches the current mode.
        setUnreadMode(unread);
    }

    @Override
    public final void addColorKeys(HashSet<Integer> colorKeys) {
        colorKeys.add(Theme.O7);
        colorKeys.add(Theme.ca);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Keeps the given width as EXACTLY and ignores the height spec: the height is P(44) when
        // compact and P(50) otherwise.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(AndroidUtilities.P(compact ? 44 : 50), MeasureSpec.EXACTLY)
        );
    }

    public void setTitle(CharSequence text) {
        textView.setText(text);
    }

    public void setUnreadMode(boolean unread) {
        // The early return stops repeated calls from rebuilding the value's background.
        if (this.unread == unread) {
            return;
        }
        this.unread = unread;
        // Unread uses text size 13, the AndroidUtilities.r() typeface, color key ea and a rounded
        // ca background of radius P(10.33f); otherwise it uses size 16, the default typeface, key
        // v7 and no background.
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, unread ? 13 : 16);
        valueView.setTypeface(unread ? AndroidUtilities.r() : null);
        s7.U(valueView, unread ? Theme.ea : Theme.v7, theme);
        valueView.setBackground(unread ? Theme.l0(AndroidUtilities.P(10.33f), Theme.J0(Theme.ca, theme)) : null);
    }

    public void setValue(CharSequence value) {
        // A null or empty value hides the label, but the text is still set.
        valueView.setVisibility(TextUtils.isEmpty(value) ? GONE : VISIBLE);
        valueView.setText(value);
    }

    @Override
    public final void updateColors() {
        textView.setTextColor(Theme.J0(Theme.O7, theme));
        // Color and background follow the current unread flag, so a theme change keeps the pill
        // state.
        valueView.setTextColor(Theme.J0(unread ? Theme.ea : Theme.v7, theme));
        valueView.setBackground(unread ?  Theme.l0(AndroidUtilities.P(10.33f), Theme.J0(Theme.ca, theme)) : null);

        // Without a resources provider, the value comes from Theme.J.s().
        badgeDrawable.c = theme != null ? theme.c() : Theme.J.s();
    }
}
