/*
 * Both constructors forward every argument unchanged to ThemeDescription and add no state or
 * behaviour of their own; the second takes a single Paint instead of an array. Instances can go in
 * the list that BaseFragment.getThemeDescriptions returns.
 */
package org.telegram.ui.ActionBar;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

/** A ThemeDescription of the settings screens, keyed by the int colour keys of Theme. */
public class SettingsThemeDescription extends ThemeDescription {

    public SettingsThemeDescription(View view, int flags, Class[] classes, String[] classesFields, Paint[] paint, Drawable[] drawables, ThemeDescriptionDelegate delegate, int key) {
        super(view, flags, classes, classesFields, paint, drawables, delegate, key);
    }

    public SettingsThemeDescription(View view, int flags, Class[] classes, Paint paint, Drawable[] drawables, ThemeDescriptionDelegate delegate, int key) {
        super(view, flags, classes, paint, drawables, delegate, key);
    }
}
