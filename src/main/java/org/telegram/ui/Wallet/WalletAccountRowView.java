/*
 * Lays out a horizontal list row: a vertical column with a title above a slightly smaller
 * subtitle, followed by a right-pointing arrow icon. The constructor builds the views and then
 * applies theme colors once. updateColors can reapply them later from the stored
 * ResourcesProvider. addColorKeys reports exactly the two theme keys that method reads, so a
 * caller can tell which theme changes affect the row.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemedColorKeys;
import org.telegram.ui.TextViewFactory;
import layoututils.LayoutHelper;
import viewutils.LinearLayoutFactory;

public final class WalletAccountRowView extends LinearLayout implements ThemedColorKeys {

    public final ResourcesProvider resourcesProvider;
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView arrowView;

    public WalletAccountRowView(Context context, ResourcesProvider resourcesProvider) {
        super(context);
        setOrientation(HORIZONTAL);
        this.resourcesProvider = resourcesProvider;
        setPadding(AndroidUtilities.dp(20), 0, AndroidUtilities.dp(13), 0);
        LinearLayout contentView = LinearLayoutFactory.create(LinearLayout.VERTICAL, context);
        contentView.setPadding(0, AndroidUtilities.dp(10), 0, AndroidUtilities.dp(10));
        // Zero width with weight 1 gives the column all the width left after the row padding (20dp
        // + 13dp) and the arrow (21dp plus a 9dp left margin), so the arrow keeps its place at the
        // right edge.
        addView(contentView, LayoutHelper.createLinearWeighted(0, -2, Gravity.CENTER_VERTICAL | Gravity.LEFT, 0, 0, 0, 0, 1.0f));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        titleView.setTypeface(AndroidUtilities.getTypeface("fonts/rmono.ttf", true));
        // Adds the title to contentView and creates the subtitle view.
        subtitleView = TextViewFactory.addAndCreateTextView(contentView, titleView, LayoutHelper.createLinear(-1, -2, Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0, 0, 2), context);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // The factory call already added the title, so adding the subtitle here places it below
        // the title, with the title's 2dp bottom margin between them.
        contentView.addView(subtitleView, LayoutHelper.createLinear(-1, -2, Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0, 0, 0));

        arrowView = new ImageView(context);
        arrowView.setScaleType(ImageView.ScaleType.CENTER);
        arrowView.setImageResource(R.drawable.attach_arrow_right);
        addView(arrowView, LayoutHelper.createLinear(21, 21, Gravity.CENTER_VERTICAL | Gravity.RIGHT, 9, 0, 0, 0));
        // Runs last because it needs all three views to exist.
        updateColors();
    }

    @Override
    public final void addColorKeys(HashSet<Integer> list) {
        list.add(Theme.primaryTextColorKey);
        list.add(Theme.secondaryTextColorKey);
    }

    @Override
    public final void onMeasure(int w, int h) {
        // Measures with exactly the width size the parent passed, whatever its mode, so the row
        // always takes that full width; the height keeps the parent's spec.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(w), MeasureSpec.EXACTLY), h);
    }

    @Override
    public final void updateColors() {
        titleView.setTextColor(Theme.getColor(Theme.primaryTextColorKey, resourcesProvider));
        int color = Theme.getColor(Theme.secondaryTextColorKey, resourcesProvider);
        subtitleView.setTextColor(color);
        // SRC_IN replaces the arrow drawable's colors with the secondary text color while keeping
        // the drawable's alpha, so its shape is preserved.
        arrowView.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.secondaryTextColorKey, resourcesProvider), PorterDuff.Mode.SRC_IN));
    }
}
