/*
 * Icon button that takes its background, pressed and tint colors from theme keys through the given
 * resources provider, and redraws them in updateColors whenever selection, highlight or the
 * background key changes. setIcon swaps icons as plain resources, or as IconDrawables carrying the
 * lock flag and color key once showPremiumIcon has run. setEnabled fades the view instead of using
 * the base enabled state. addColorKeys reports the same theme keys that updateColors reads.
 */
package app.attach;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import java.util.HashSet;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.c7;
import org.telegram.ui.ActionBar.h7;
import org.telegram.ui.Components.mr;

public final class ThemedIconView extends ImageView implements c7 {

    /**
     * The resource given to the constructor; restoreIcon goes back to it.
     */
    public final int defaultIconRes;
    public boolean enabledState = true;
    /**
     * Set by showPremiumIcon and cleared nowhere in this class; while it is true, setIcon builds
     * IconDrawables.
     */
    public boolean useDrawable;
    /**
     * Affects only the selected look: true tints with Theme.Lj and false with Theme.O7.
     */
    public boolean highlighted;
    public int iconRes;
    public boolean premiumLocked;
    public boolean selectedState;
    public final h7 theme;
    public int colorKey;
    /**
     * Corner radius in dp for both the normal and the pressed background.
     */
    public int cornerRadius;

    public ThemedIconView(Context context, int resId, h7 resourcesProvider) {
        super(context);
        cornerRadius = 20;
        colorKey = Theme.l7;
        enabledState = true;
        highlighted = true;
        iconRes = resId;
        defaultIconRes = resId;
        theme = resourcesProvider;
        // A resource id of 0 leaves the view without an initial image, although iconRes still
        // records 0.
        if (resId != 0) {
            ThemedIconView themedIV = this;
            themedIV.setImageResource(resId);
        }

        setScaleType(ImageView.ScaleType.CENTER);
        LayoutUtils.PressScale.apply(this);
        updateColors();
    }

    public final void restoreIcon() {
        setIcon(defaultIconRes);
    }

    /**
     * Reports the four keys updateColors reads, including the current background key, so a theme
     * change covers all of them.
     */
    @Override
    public final void addColorKeys(HashSet hashSet) {
        hashSet.add(Theme.Lj);
        hashSet.add(Theme.O7);
        hashSet.add(Theme.q7);
        hashSet.add(colorKey);
    }

    public final void clearHighlight() {
        if (highlighted) {
            highlighted = false;
            updateColors();
        }
    }

    public final void setColorKey(int key) {
        if (colorKey != key) {
            colorKey = key;
            updateColors();
        }
    }

    public final void showPremiumIcon() {
        useDrawable = true;
        IconDrawable drawable = new IconDrawable(getContext(), iconRes);
        drawable.colorKey = colorKey;
        drawable.setLocked(premiumLocked);
        setImageDrawable(drawable);
    }

    public final void setIcon(int resId) {
        ThemedIconView themedIconView = this;
        // The same id returns early, so nothing is rebuilt or animated.
        if (iconRes == resId) {
            return;
        }
        iconRes = resId;
        if (useDrawable) {
            IconDrawable drawable = new IconDrawable(themedIconView.getContext(), resId);
            drawable.colorKey = colorKey;
            drawable.setLocked(premiumLocked);
            AndroidUtilities.o4(themedIconView, drawable);
        } else {
            AndroidUtilities.n4(themedIconView, resId);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        ThemedIconView themedIconView = this;
        // Clickability and an alpha fade take the place of the base enabled state, which is never
        // passed to super; a disabled view fades to 0.5 over 320 ms.
        if (enabledState == enabled) {
            return;
        }
        themedIconView.setClickable(enabled);
        ViewPropertyAnimator viewPropertyAnimator = themedIconView.animate();
        enabledState = enabled;
        float f = 1.0f;
        if (!enabled) {
            f = 0.5f;
        }
        viewPropertyAnimator.alpha(f).setDuration(320).setInterpolator(mr.h).start();
    }

    public void setPremiumLocked(boolean locked) {
        // The flag is stored even when the current drawable is a plain image, so an IconDrawable
        // made later picks it up.
        premiumLocked = locked;
        Drawable drawable = getDrawable();
        if (drawable instanceof IconDrawable) {
            ((IconDrawable)getDrawable()).setLocked(locked);
        }
    }

    /**
     * Keeps its own selected flag and recolors only when it changes; the base selected state is
     * not updated.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selectedState != selected) {
            selectedState = selected;
            updateColors();
        }
    }

    @Override
    public final void updateColors() {
        Drawable drawable;
        boolean selected = selectedState;
        h7 resourcesProvider = theme;
        if (selected) {
            // The selected tint is looked up with a null provider, unlike the other colors here;
            // the background blends the base color with Theme.Q1(0.1f, iconColor), and that same
            // value is the pressed color.
            int iconColor = Theme.K0(null, highlighted ? Theme.Lj : Theme.O7, false);
            int backgroundColor = Theme.x(Theme.getColor(colorKey, resourcesProvider), Theme.Q1(0.1f, iconColor));
            int pressedColor = Theme.Q1(0.1f, iconColor);
            int radius = AndroidUtilities.dp(cornerRadius);
            int pressedRadius = AndroidUtilities.dp(cornerRadius);
            drawable = Theme.j0(backgroundColor, pressedColor, radius, pressedRadius);
            ThemedIconView themedIconView = this;
            themedIconView.setBackground(drawable);
            themedIconView.setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN));
        } else {
            int backgroundColor = Theme.getColor(colorKey, resourcesProvider);
            int pressedColor = Theme.getColor(Theme.q7, resourcesProvider);
            int radius = AndroidUtilities.dp(cornerRadius);
            int pressedRadius = AndroidUtilities.dp(cornerRadius);
            drawable = Theme.j0(backgroundColor, pressedColor, radius, pressedRadius);
            ThemedIconView themedIconView = this;
            themedIconView.setBackground(drawable);
            int iconColor = Theme.getColor(Theme.O7, resourcesProvider);
            themedIconView.setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN));
        }
    }
}
