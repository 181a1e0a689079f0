/*
 * Holds one immutable binding between a theme colour key and what it colours: a view, a bit set of
 * flags choosing which aspects change, list cell classes with their child field names, paints,
 * drawables and a delegate. Every constructor funnels into the first one. Those taking an int key
 * turn it into a key name through Theme.getKeyName, and the single-Paint ones wrap the paint in an
 * array. Separately, static helpers look up a key's colour through a ResourcesProvider at call
 * time and apply it at once to text views, image views, drawables, background shapes and action
 * bar parts. The version counter is static state shared by all instances, and none of the code
 * here changes it.
 */
package org.telegram.ui.ActionBar;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Binds a theme colour key to a view (or to the named child views of the listed cell classes
 * inside a list, or to paints/drawables), for the theme editor. The binding is kept, not applied.
 */
public class ThemeDescription {

    /** Counts theme changes, so styles that cache theme colours know when to recompute them. */
    public static int version;

    /** Told after the colours of a description were set, to recolour what the flags don't reach. */
    public interface ThemeDescriptionDelegate {
        void didSetColor();
    }

    /**
     * Each flag is a single distinct bit, so several can be OR-ed into changeFlags.
     * FLAG_IMAGEBACKGROUND is 0x80000000, the int sign bit, so a flags value holding it is
     * negative and must be tested with (flags & FLAG) != 0, never by comparing against zero.
     */
    public static final int FLAG_BACKGROUND = 0x00000001;
    public static final int FLAG_LINKCOLOR = 0x00000002;
    public static final int FLAG_TEXTCOLOR = 0x00000004;
    public static final int FLAG_IMAGECOLOR = 0x00000008;
    public static final int FLAG_CELLBACKGROUNDCOLOR = 0x00000010;
    public static final int FLAG_BACKGROUNDFILTER = 0x00000020;
    public static final int FLAG_AB_ITEMSCOLOR = 0x00000040;
    public static final int FLAG_AB_TITLECOLOR = 0x00000080;
    public static final int FLAG_AB_SELECTORCOLOR = 0x00000100;
    public static final int FLAG_AB_AM_ITEMSCOLOR = 0x00000200;
    public static final int FLAG_AB_SUBTITLECOLOR = 0x00000400;
    public static final int FLAG_PROGRESSBAR = 0x00000800;
    public static final int FLAG_SELECTOR = 0x00001000;
    public static final int FLAG_CHECKBOX = 0x00002000;
    public static final int FLAG_CHECKBOXCHECK = 0x00004000;
    public static final int FLAG_LISTGLOWCOLOR = 0x00008000;
    public static final int FLAG_DRAWABLESELECTEDSTATE = 0x00010000;
    public static final int FLAG_USEBACKGROUNDDRAWABLE = 0x00020000;
    public static final int FLAG_CHECKTAG = 0x00040000;
    public static final int FLAG_HINTTEXTCOLOR = 0x00800000;
    public static final int FLAG_CURSORCOLOR = 0x01000000;
    public static final int FLAG_AB_SEARCHPLACEHOLDER = 0x02000000;
    public static final int FLAG_AB_SEARCH = 0x04000000;
    public static final int FLAG_SELECTORWHITE = 0x08000000;
    public static final int FLAG_SERVICEBACKGROUND = 0x10000000;
    public static final int FLAG_AB_SUBMENUITEM = 0x20000000;
    public static final int FLAG_AB_SUBMENUBACKGROUND = 0x40000000;
    public static final int FLAG_IMAGEBACKGROUND = 0x80000000;
    // other names the screens use
    public static final int FLAG_AB_ICON = FLAG_AB_ITEMSCOLOR;
    /**
     * These names reuse the bits above rather than adding new ones, so FLAG_LIST_SELECTOR |
     * FLAG_SELECTOR is still just 0x00001000, and a check cannot tell which name a screen passed.
     */
    public static final int FLAG_AB_SELECTOR = FLAG_AB_SELECTORCOLOR;
    public static final int FLAG_AB_TITLE = FLAG_AB_TITLECOLOR;
    public static final int FLAG_LIST_BACKGROUND = FLAG_CELLBACKGROUNDCOLOR;
    public static final int FLAG_LIST_GLOW = FLAG_LISTGLOWCOLOR;
    public static final int FLAG_LIST_SELECTOR = FLAG_SELECTOR;
    public static final int FLAG_SELECTOR_STATE = FLAG_DRAWABLESELECTEDSTATE;
    public static final int FLAG_DRAWABLE_PRESSED = FLAG_USEBACKGROUNDDRAWABLE;
    public static final int FLAG_GLOWCOLOR = FLAG_LISTGLOWCOLOR;
    public static final int FLAG_LISTSELECTOR = FLAG_SELECTOR;

    /**
     * All targets are final and set once by the main constructor. The arrays are stored as given,
     * so changing a caller's array afterwards changes what this description holds.
     */
    public final View viewToInvalidate;
    public final int changeFlags;
    public final Class[] listClasses;
    /**
     * Null whenever one of the single-Paint constructors was used, since that path passes null for
     * field names.
     */
    public final String[] listClassesFieldName;
    public final Paint[] paintToUpdate;
    public final Drawable[] drawablesToUpdate;
    public final ThemeDescriptionDelegate delegate;
    public final String currentKey;

    public ThemeDescription(View view, int flags, Class[] classes, String[] classesFields, Paint[] paint, Drawable[] drawables, ThemeDescriptionDelegate delegate, String key) {
        viewToInvalidate = view;
        changeFlags = flags;
        listClasses = classes;
        listClassesFieldName = classesFields;
        paintToUpdate = paint;
        drawablesToUpdate = drawables;
        this.delegate = delegate;
        currentKey = key;
    }

    /**
     * The int key is turned into its name once, here, so currentKey and getSetColor always work
     * with the name.
     */
    public ThemeDescription(View view, int flags, Class[] classes, String[] classesFields, Paint[] paint, Drawable[] drawables, ThemeDescriptionDelegate delegate, int key) {
        this(view, flags, classes, classesFields, paint, drawables, delegate, Theme.getKeyName(key));
    }

    public ThemeDescription(View view, int flags, Class[] classes, Paint paint, Drawable[] drawables, ThemeDescriptionDelegate delegate, String key) {
        // A null paint gives a null array rather than an array holding null.
        this(view, flags, classes, null, paint != null ? new Paint[]{paint} : null, drawables, delegate, key);
    }

    public ThemeDescription(View view, int flags, Class[] classes, Paint paint, Drawable[] drawables, ThemeDescriptionDelegate delegate, int key) {
        this(view, flags, classes, paint, drawables, delegate, Theme.getKeyName(key));
    }

    public String getCurrentKey() {
        return currentKey;
    }

    /**
     * Reads the colour anew on each call, with no ResourcesProvider, so the result follows the
     * current theme instead of a value kept at construction.
     */
    public int getSetColor() {
        return Theme.getColor(currentKey);
    }

    /** Colours a text with the colour of key. */
    public static void setTextColor(android.widget.TextView view, int key, ResourcesProvider resourcesProvider) {
        view.setTextColor(Theme.getColor(key, resourcesProvider));
    }

    /** Tints an image with the colour of key. */
    public static void setImageTint(android.widget.ImageView view, int key, ResourcesProvider resourcesProvider, android.graphics.PorterDuff.Mode mode) {
        view.setColorFilter(new android.graphics.PorterDuffColorFilter(Theme.getColor(key, resourcesProvider), mode));
    }

    /** Tints a drawable that view draws with the colour of key. */
    public static void setDrawableColor(View view, Drawable drawable, int key, ResourcesProvider resourcesProvider, android.graphics.PorterDuff.Mode mode) {
        // The drawable is tinted first and the view invalidated after, so the next draw uses the
        // new filter. A new PorterDuffColorFilter is built on every call.
        drawable.setColorFilter(new android.graphics.PorterDuffColorFilter(Theme.getColor(key, resourcesProvider), mode));
        view.invalidate();
    }

    /** The colour of key, looked up when applied. */
    public static ThemeColor color(int key) {
        // color and blend build the same ThemeColor and differ only in the second key, which color
        // sets to -1.
        return new ThemeColor(key, -1);
    }

    /** The colour of overKey drawn over the colour of key, looked up when applied. */
    public static ThemeColor blend(int key, int overKey) {
        return new ThemeColor(key, overKey);
    }

    /** Fills view's background shape with color, and with pressedColor (color when null) while pressed. */
    public static void bindBackground(View view, org.telegram.ui.Cells.PressedColorShapeDrawable drawable, ThemeColor color, ThemeColor pressedColor, ResourcesProvider resourcesProvider) {
        // The normal colour is resolved once and reused. With color giving 0xFF202020 and
        // pressedColor null, the call is setColors(0xFF202020, 0xFF202020), so pressing shows no
        // change. A null color throws NullPointerException here.
        int normal = color.get(resourcesProvider);
        drawable.setColors(normal, pressedColor != null ? pressedColor.get(resourcesProvider) : normal);
        view.invalidate();
    }

    /** Colours a part of an action bar with the colour of key: 1 its title, 3 its items' selector, 5 its items. */
    public static void applyColor(ActionBar actionBar, int part, int key, ResourcesProvider resourcesProvider) {
        // The colour is resolved before part is checked. Any part other than 1, 3 or 5, such as 2,
        // resolves it and then changes nothing.
        int color = Theme.getColor(key, resourcesProvider);
        if (part == 1) {
            actionBar.setTitleColor(color, false);
        } else if (part == 3) {
            actionBar.setItemsBackgroundColor(color, false);
        } else if (part == 5) {
            actionBar.setItemsColor(color, false);
        }
    }
}
