/*
 * Shows an icon next to a title and a subtitle, with 36dp side padding and 8dp top and bottom
 * padding. setContent fills the three views. updateColors tints the icon and title with the
 * primary text color and the subtitle with the secondary one, using resourcesProvider.
 * addColorKeys reports the same two theme keys that updateColors reads.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.TextStyleHelper;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemedColorKeys;
import org.telegram.ui.TextViewFactory;
import org.telegram.ui.Components.LayoutHelper;

public final class WalletInfoView extends FrameLayout implements ThemedColorKeys {

    public final ResourcesProvider resourcesProvider;
    public final ImageView icon;
    public final TextView titleView;
    public final TextView subtitleView;

    public WalletInfoView(Context context, final ResourcesProvider provider) {
        super(context);

        resourcesProvider = provider;

        setPadding(AndroidUtilities.dp(36), AndroidUtilities.dp(8), AndroidUtilities.dp(36), AndroidUtilities.dp(8));

        icon = new ImageView(context);
        // The 28dp icon sits at the top left, 2dp down. The text column below starts at a 42 left
        // margin so it clears the icon.
        addView(icon, LayoutHelper.createFrame(28, 28, Gravity.TOP | Gravity.LEFT, 0, 2, 0, 0));

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        addView(textLayout, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 55, 42, 0, 0, 0));

        titleView = new TextView(context);
        TextStyleHelper.applyTextSize(titleView, 1, 14f);
        // addAndCreateTextView receives the layout, titleView and layout params and returns the
        // view used as the subtitle. That view is then added to textLayout explicitly.
        subtitleView = TextViewFactory.addAndCreateTextView(textLayout, titleView, LayoutHelper.createLinearWithMargins(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 55, 0, 0, 0, 2), context);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the subtitle is 14dp.
        subtitleView.setTextSize(1, 14f);
        textLayout.addView(subtitleView, LayoutHelper.createLinearWithMargins(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 55, 0, 0, 0, 2));

        // Colors are applied once during construction, so the view is tinted before any later
        // theme update.
        updateColors();
    }

    public final void setContent(int iconId, CharSequence title, CharSequence subtitle) {
        icon.setImageResource(iconId);
        titleView.setText(title);
        subtitleView.setText(subtitle);
    }

    @Override
    public final void addColorKeys(HashSet keys) {
        keys.add(Theme.keyPrimaryText);
        keys.add(Theme.keySecondaryText);
    }

    @Override
    public final void updateColors() {
        int color = Theme.getColor(Theme.keyPrimaryText, resourcesProvider);
        // SRC_IN replaces the icon's opaque pixels with the primary text color and keeps its
        // shape.
        icon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        titleView.setTextColor(Theme.getColor(Theme.keyPrimaryText, resourcesProvider));
        subtitleView.setTextColor(Theme.getColor(Theme.keySecondaryText, resourcesProvider));
    }
}
