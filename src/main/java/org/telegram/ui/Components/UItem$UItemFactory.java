/*
 * Keeps a static registry of row factories, keyed both by class and by the view type each one is
 * handed when it registers. get() looks a factory up by class, forcing the class to load if it is
 * not yet registered. forViewType() lets the adapter go from a view type back to its factory. All
 * three methods are synchronized on the class, so concurrent registrations never share a view
 * type.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.view.View;

import org.telegram.ui.ActionBar.ResourcesProvider;

import java.util.HashMap;

/**
 * A row kind of its own for the list items (UItem): makes and binds its view. Each factory class
 * registers one instance through setup(), which gives it a view type of its own.
 */
public abstract class UItem$UItemFactory<V extends View> {

    private static final HashMap<Class<?>, UItem$UItemFactory<?>> factories = new HashMap<>();
    private static final HashMap<Integer, UItem$UItemFactory<?>> byViewType = new HashMap<>();
    /**
     * Starts far above the built-in row types 1 and 2, so factory view types never clash with
     * them; each setup() takes the next number.
     */
    private static int nextViewType = 10000;

    public int viewType;

    protected static synchronized void setup(UItem$UItemFactory<?> factory) {
        factory.viewType = nextViewType++;
        factories.put(factory.getClass(), factory);
        byViewType.put(factory.viewType, factory);
    }

    // The registered factory of a class; loading the class runs its setup().
    public static synchronized UItem$UItemFactory<?> get(Class<?> factoryClass) {
        UItem$UItemFactory<?> factory = factories.get(factoryClass);
        if (factory == null) {
            try {
                Class.forName(factoryClass.getName(), true, factoryClass.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // Still null if loading the class registered nothing, and get() then returns that
            // null.
            factory = factories.get(factoryClass);
        }
        return factory;
    }

    public static synchronized UItem$UItemFactory<?> forViewType(int viewType) {
        return byViewType.get(viewType);
    }

    public abstract V createView(Context context, RecyclerListView listView, int currentAccount, int classGuid, ResourcesProvider resourcesProvider);

    // Rows that show no data (placeholders) keep their view as made.
    public void bindView(View view, UItem item, boolean divider, UItemAdapter callbacks, UItemListView options) {
    }

    public boolean equals(UItem a, UItem b) {
        // Compares object by identity, not equals(): two rows match only if they hold the same
        // instance, or both hold null.
        return a.object == b.object;
    }

    public boolean contentsEquals(UItem a, UItem b) {
        return equals(a, b);
    }

    public boolean isClickable() {
        return false;
    }

    public boolean isShadow() {
        return false;
    }
}
