/*
 * Draws a row of pill-shaped text tabs, blending each tab's text between secondary and selected
 * colour by its distance from the animated selection. Clicking a tab selects it, then calls
 * startSync on the listener with that index. updateTabColors samples an AnimatedFloat bound to the
 * container and then invalidates the container. The background is a flat rounded drawable, or,
 * when shadowEnabled is set, a shadowed rounded rect that drawChild paints behind the container.
 */
package org.telegram.ui.Wallet;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static layout.LayoutHelper.createFrameGravity;
import static layout.LayoutHelper.createLinearGravity;
import static org.telegram.messenger.AndroidUtilities.dp;
import static org.telegram.messenger.AndroidUtilities.dpf;
import static org.telegram.messenger.AndroidUtilities.rectTmp;
import static org.telegram.ui.ActionBar.Theme.getColor;
import static org.telegram.ui.ActionBar.Theme.key_secondaryText;
import static org.telegram.ui.ActionBar.Theme.key_selectedTabText;
import static org.telegram.ui.ActionBar.Theme.key_tabsBackground;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import java.util.HashSet;

import layout.ViewHelper;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.Utilities;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.ThemedColorKeys;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AnimatedFloat;
import org.telegram.ui.Components.EaseInterpolators;
import org.telegram.ui.Components.TabContainerLayout;

public final class SegmentedTabView extends FrameLayout implements ThemedColorKeys {
    public final TextView[] tabViews;
    public final TabContainerLayout container;
    public final AnimatedFloat animatedIndex;
    /**
     * Starts at 0, so a fresh view shows the first tab highlighted and setSelected(0) returns at
     * once.
     */
    public int selectedIndex = 0;
    public final ResourcesProvider colorProvider;
    public boolean shadowEnabled = false;
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SegmentedTabView(Context context, CharSequence[] tabs, TileVideoChangeTask listener, ResourcesProvider colorProvider) {
        super(context);
        this.colorProvider = colorProvider;
        container = new TabContainerLayout(this, context, colorProvider);
        // animatedIndex moves toward selectedIndex over 420 ms with default easing and is bound to
        // the container view.
        animatedIndex = new AnimatedFloat(container, 420L, EaseInterpolators.DEFAULT);

        container.setOrientation(LinearLayout.HORIZONTAL);
        // The 3dp padding on each side is the inset between the pill background and the tabs.
        container.setPadding(dp(3f), dp(3f), dp(3f), dp(3f));
        tabViews = new TextView[tabs.length];
        for (int i = 0; i < tabs.length; i++) {
            var tv = new TextView(context);
            tv.setPadding(dp(12f), dp(6f), dp(12f), dp(6f));
            tv.setTypeface(AndroidUtilities.boldTypeface());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            tv.setText(tabs[i]);
            int finalI = i;
            // The selection changes before the listener is told, so the listener sees the new
            // selectedIndex.
            tv.setOnClickListener(v -> {
                setSelected(finalI);
                listener.startSync(finalI);
            });
            ViewHelper.setupClickable(tv);
            // Tabs after the first get a 3dp left margin as the gap between them.
            container.addView(tv, createLinearGravity(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.LEFT, i == 0 ? 0 : 3, 0, 0, 0, 0));
            tabViews[i] = tv;
        }

        addView(container, createFrameGravity(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER));

        updateColors();
    }

    public final void updateTabColors() {
        // set returns the current animated position, e.g. 0.3 partway from tab 0 to tab 1.
        float animatedIndex = this.animatedIndex.set(selectedIndex);
        for (int i = 0; i < tabViews.length; i++) {
            // t is 1 at the animated position and falls to 0 one tab away; with 0.3, tab 0 gets
            // 0.7, tab 1 gets 0.3 and tab 2 gets 0.
            float t = Utilities.clamp01(1f - Math.abs(animatedIndex - i));
            tabViews[i].setTextColor(ColorUtils.blendARGB(getColor(key_secondaryText, colorProvider), getColor(key_selectedTabText, colorProvider), t));
        }
        container.invalidate();
    }

    public void setSelected(int index) {
        // Reselecting the current tab does not recolour or invalidate.
        if (selectedIndex == index) return;
        selectedIndex = index;
        updateTabColors();
    }

    @Override
    public void addColorKeys(HashSet<Integer> out) {
        out.add(key_secondaryText);
        out.add(key_selectedTabText);
        out.add(key_tabsBackground);
    }

    @Override
    public void updateColors() {
        updateTabColors();
        // With shadowEnabled the container has no background because drawChild paints it; toggling
        // the flag needs another updateColors call to take effect.
        var drawable = shadowEnabled ? null : Theme.createRoundRectDrawable(dp(18), getColor(key_tabsBackground, colorProvider));
        container.setBackground(drawable);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Painted only for the container and just before it is drawn, so the shadowed rect sits
        // beneath it.
        if (shadowEnabled && child == container) {
            float shadowRadius = dpf(1.67f);
            float shadowOff = dpf(0.67f);
            // Shifted into the top byte, 0x1F gives a black shadow colour at 31 of 255 alpha.
            int shadowAlpha = 0x1F;

            shadowPaint.setShadowLayer(shadowRadius,
                    0, shadowOff, shadowAlpha << 24);
            shadowPaint.setColor(getColor(key_tabsBackground, colorProvider));

            var p = rectTmp;
            // The rect uses the container's position inside this view, so the shadow follows its
            // centred placement.
            p.set(child.getX(), child.getY(), child.getX() + child.getWidth(), child.getY() + child.getHeight());
            // The 18dp corner radius matches the flat background drawable.
            canvas.drawRoundRect(p, dp(18), dp(18), shadowPaint);
        }
        return super.drawChild(canvas, child, drawingTime);
    }
}
