/*
 * Style whose text, stroke, background and pressed colors are resolved through ColorChooser
 * instances, picking light or dark values. Darkness comes from the resources provider or, when
 * there is none, from the active theme. The setters store light/dark pairs, and the widths are
 * fixed dp values set at construction. Corner radius, ripple and icon color are 0, while stroke
 * width and elevation report -1.
 */
package app.ui.theme;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Stories.DarkResourcesProvider;

public class AdaptiveStyle implements ExtendedStyle {
    public final ResourcesProvider theme;

    public ColorChooser textChooser;
    public ColorChooser strokeChooser;
    public ColorChooser backgroundChooser;
    /**
     * No setter fills this chooser here, so it stays null unless assigned directly, and
     * getPressedColor then returns 0.
     */
    public ColorChooser pressedChooser;

    public float normalWidth;
    public float pressedWidth;

    public float normalHeight;
    public float pressedHeight;

    public AdaptiveStyle(ResourcesProvider theme) {
        this.theme = theme;
        normalWidth = AndroidUtilities.dpf(1.0f);
        // The pressed width is one third of a dp, against a full dp for the normal width.
        pressedWidth = AndroidUtilities.dpf(0.33333334f);
        normalHeight = AndroidUtilities.dpf(1.0f);
        pressedHeight = AndroidUtilities.dpf(0.6666667f);
    }

    @Override public float getCornerRadius() { return 0; }

    // The dark variant is picked for dark providers or, without a provider, for a dark active theme.
    public final int resolveColor(ColorChooser chooser) {
        // A null chooser resolves to color 0 rather than throwing.
        return chooser != null ? chooser.choose(theme instanceof DarkResourcesProvider || (theme != null ? theme.isDark() : Theme.activeTheme.isDark()), theme) : 0;
    }

    @Override
    public int getTextColor() {
        return resolveColor(textChooser);
    }

    public final void setTextColors(int light, int dark) {
        // The dark value goes first because PairColorChooser returns its first value when choose
        // receives true, meaning dark.
        this.textChooser = new PairColorChooser(dark, light);
    }

    @Override
    public int getStrokeColor() {
        return resolveColor(strokeChooser);
    }

    public final void setStrokeColors(int light, int dark) {
        this.strokeChooser = new PairColorChooser(dark, light);
    }

    @Override public final float getStrokeWidth() { return -1; }

    /**
     * This setter fills the background chooser, which getBackgroundColor resolves.
     */
    public final void setBackgroundColors(int light, int dark) {
        this.backgroundChooser = new PairColorChooser(dark, light);
    }

    @Override
    public final int getBackgroundColor() {
        int color = resolveColor(backgroundChooser);
        return color;
    }

    @Override public int getRippleColor() {
        return 0;
    }

    @Override public int getIconColor() { return 0; }

    @Override public final float getElevation() { return -1; }

    @Override
    public int getPressedColor() {
        return resolveColor(pressedChooser);
    }

    @Override
    public float getNormalWidth() {
        return normalWidth;
    }

    @Override
    public float getPressedWidth() {
        return pressedWidth;
    }
}
