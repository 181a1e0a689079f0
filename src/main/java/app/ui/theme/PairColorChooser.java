/*
 * Fixed two-color chooser that returns ifTrue when the flag is set and ifFalse otherwise.
 */
package app.ui.theme;

import org.telegram.ui.ActionBar.ResourcesProvider;

public final class PairColorChooser implements ColorChooser {
    public final int ifTrue;
    public final int ifFalse;

    public PairColorChooser(int ifTrue, int ifFalse) {
        this.ifTrue = ifTrue;
        this.ifFalse = ifFalse;
    }

    /**
     * The provider is ignored. For example, AdaptiveStyle stores dark as ifTrue, so an isDark of
     * true yields the dark color.
     */
    @Override public final int choose(boolean condition, ResourcesProvider resourcesProvider) { return condition ? ifTrue : ifFalse; }
}
