package org.telegram.messenger;

import android.view.View;

import org.telegram.ui.Components.UItem;

/** A list row long-pressed: answers whether it showed a menu for the row. */
public interface ItemMenuCallback {
    /**
     * The answer is a boxed Boolean and is true when a menu was shown for the row.
     */
    Boolean showItemMenu(UItem item, View view, Integer position, Float x, Float y);
}
