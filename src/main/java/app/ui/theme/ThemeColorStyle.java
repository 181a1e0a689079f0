/*
 * Cell style that takes its background from a theme color key at a given alpha. It caches
 * background, pressed, stroke and text colors, and recomputes them whenever
 * ThemeDescription.version changes. A base color with perceived brightness below 0.721 selects one
 * fixed set of pressed, stroke and text values; otherwise another set is used. When a ripple key
 * is set and the theme is decorated, the style switches to live theme keys for text, ripple and
 * icon and reports a 1dp stroke width and 2.25dp elevation. In that mode, it also returns 0 for
 * stroke and pressed colors whenever the ripple color has any alpha.
 */
package app.ui.theme;

import android.graphics.Color;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FeatureFlags;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;

public class ThemeColorStyle implements CellStyle {
    /**
     * Starts at the current version; the constructor recomputes anyway, so the cache is filled at
     * creation.
     */
    public int cachedKey = ThemeDescription.version;
    /**
     * The default of -1 keeps isActive false; only a value of 0 or more enables the theme-key
     * path.
     */
    public int rippleKey = -1;
    public final int baseKey;
    public float alpha;
    public int strokeColor;
    public int backgroundColor;
    public int textColor;
    public int pressedColor;
    public final ResourcesProvider theme;

    public ThemeColorStyle(ResourcesProvider theme, int baseKey) {
        // The default alpha depends on a feature flag: 0.85 when it is enabled, 0.76 otherwise.
        this(theme, baseKey, FeatureFlags.isEnabled(262144)?.85f:.76f);
    }

    @Override
    public final float getCornerRadius() {
        return AndroidUtilities.dpf(0.6f);
    }
    @Override
    public int getTextColor() {
        refreshIfStale();
        // When active, text reads the live cellText key and bypasses the cache; otherwise it
        // returns the cached value.
        return isActive() ? Theme.getColor(Theme.key_cellText, theme) : textColor;
    }

    // Recomputes the cached colors once the theme version has changed.
    public final void refreshIfStale() {
        if (cachedKey != ThemeDescription.version) {
            recalculateColors();
        }
    }

    public final boolean isActive() {
        return rippleKey >= 0 && Theme.isDecorated(theme);
    }

    @Override
    public int getBackgroundColor() {
        refreshIfStale();
        return backgroundColor;
    }
    public boolean isLightBackground() {
        // Returns true when the base color's perceived brightness is under 0.721; for example, 0.5
        // selects the first set of values in recalculateColors.
        return AndroidUtilities.computePerceivedBrightness(Theme.getColor(baseKey, theme)) < 0.721f;
    }
    public final void recalculateColors() {
        cachedKey = ThemeDescription.version;
        int baseColor = Theme.getColor(baseKey, theme);
        // Background is the base color with its alpha multiplied by alpha; for example, 0.76 on a
        // fully opaque color leaves about 76% opacity.
        backgroundColor = Theme.multAlpha(alpha, baseColor);
        if (isLightBackground()) {
            pressedColor = 687865855;
            strokeColor = 352321535;
            textColor = 0;
        }
        else {
            pressedColor = -1;
            strokeColor = -1;
            textColor = 536870912;
        }
    }
    @Override public final int getRippleColor() {
        return isActive() ? Theme.getColor(rippleKey, theme) : 0;
    }

    @Override public final int getIconColor() { return isActive() ? Theme.getColor(Theme.key_cellIcon, theme) : 0; }

    @Override
    public int getStrokeColor() {
        refreshIfStale();
        // When active and the ripple color has any alpha, the stroke color is 0; with a fully
        // transparent ripple color, the cached stroke is kept.
        return isActive() && (Color.alpha(Theme.getColor(rippleKey, theme))) != 0 ? 0 : strokeColor;
    }

    @Override public final float getStrokeWidth() { return isActive() ? AndroidUtilities.dpf(1.0f) : -1; }

    @Override public int getPressedColor() {
        refreshIfStale();
        return isActive() && (Color.alpha(Theme.getColor(rippleKey, theme))) != 0 ? 0 : pressedColor;
    }


    public void setAlpha(float alpha) {
        // Setting alpha recomputes every cached color at once, not only the background.
        this.alpha = alpha;
        recalculateColors();
    }

    @Override public final float getElevation() { return isActive() ? AndroidUtilities.dpf(2.25f) : -1; }

    public ThemeColorStyle(ResourcesProvider theme, int baseKey, float alpha) {
        this.theme = theme;
        this.baseKey = baseKey;
        this.alpha = alpha;
        recalculateColors();
    }
}
