/*
 * Picks a color from a dark flag and a resources provider.
 */
package app.ui.theme;

import org.telegram.ui.ActionBar.ResourcesProvider;

public interface ColorChooser {
    int choose(boolean isDark, ResourcesProvider theme);
}
