package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.telegram.messenger.AndroidUtilities;

/** The items at the right end of an action bar, in the order added. */
public class ActionBarMenu extends LinearLayout {

    protected ActionBar parentActionBar;

    public ActionBarMenu(Context context, ActionBar actionBar) {
        super(context);
        parentActionBar = actionBar;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /** Glass items (over content that scrolls under the bar): drawn the same here. */
    public void setGlassMode(boolean glass) {
    }

    public ActionBarMenuItem addItem(int id, int icon) {
        return addItem(id, icon, null, null, AndroidUtilities.dp(48), null);
    }

    public ActionBarMenuItem addItem(int id, int icon, CharSequence contentDescription) {
        return addItem(id, icon, null, null, AndroidUtilities.dp(48), contentDescription);
    }

    public ActionBarMenuItem addItem(int id, int icon, int width, CharSequence contentDescription) {
        return addItem(id, icon, null, null, width, contentDescription);
    }

    public ActionBarMenuItem addItem(int id, int icon, Drawable drawable, ResourcesProvider resourcesProvider, int width, CharSequence contentDescription) {
        // Without a parent bar the colours come from the theme's default selector and icon keys.
        ActionBarMenuItem item = new ActionBarMenuItem(getContext(), this, parentActionBar != null ? parentActionBar.getItemsBackgroundColor() : Theme.getColor("actionBarDefaultSelector"),
                parentActionBar != null ? parentActionBar.getItemsColor() : Theme.getColor("actionBarDefaultIcon"));
        item.id = id;
        if (drawable != null) {
            item.setIcon(drawable);
        } else if (icon != 0) {
            item.setIcon(icon);
        }
        if (contentDescription != null) {
            item.setContentDescription(contentDescription);
        }
        // The width is in pixels (the overloads without a width pass dp(48)), and the height fills
        // the bar.
        addView(item, new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        // Taps go through onItemClick here. The item sets its own click listener only when it is
        // created with a null menu.
        item.setOnClickListener(v -> onItemClick(item));
        return item;
    }

    public ActionBarMenuItem addItemWithWidth(int id, int icon, int width, CharSequence contentDescription) {
        return addItem(id, icon, null, null, width, contentDescription);
    }

    public ActionBarMenuItem addItemWithWidth(int id, int icon, Drawable drawable, ResourcesProvider resourcesProvider, int width, CharSequence contentDescription) {
        return addItem(id, icon, drawable, resourcesProvider, width, contentDescription);
    }

    /** A tap: opens the search or the sub-menu of the item, else tells the bar's listener. */
    void onItemClick(ActionBarMenuItem item) {
        if (item.isSearchField()) {
            item.toggleSearch(true);
        } else if (item.hasSubMenu()) {
            // The sub-menu opens when there is no bar, the bar has no listener, or the listener's
            // canOpenMenu agrees.
            if (parentActionBar == null || parentActionBar.actionBarMenuOnItemClick == null || parentActionBar.actionBarMenuOnItemClick.canOpenMenu()) {
                item.toggleSubMenu();
            }
        } else if (parentActionBar != null) {
            parentActionBar.onItemClick(item.id);
        }
    }

    void onSubItemClick(int id) {
        if (parentActionBar != null) {
            parentActionBar.onItemClick(id);
        }
    }

    public ActionBarMenuItem getItem(int id) {
        for (int a = 0; a < getChildCount(); a++) {
            View view = getChildAt(a);
            // Ids are not checked for duplicates when items are added, so the first child with the
            // id wins.
            if (view instanceof ActionBarMenuItem && ((ActionBarMenuItem) view).id == id) {
                return (ActionBarMenuItem) view;
            }
        }
        return null;
    }

    ActionBarMenuItem getSearchItem() {
        for (int a = 0; a < getChildCount(); a++) {
            View view = getChildAt(a);
            // If several items are search fields, only the first is returned.
            if (view instanceof ActionBarMenuItem && ((ActionBarMenuItem) view).isSearchField()) {
                return (ActionBarMenuItem) view;
            }
        }
        return null;
    }

    void setIconColor(int color) {
        for (int a = 0; a < getChildCount(); a++) {
            View view = getChildAt(a);
            if (view instanceof ActionBarMenuItem) {
                ((ActionBarMenuItem) view).setIconColor(color);
            }
        }
    }

    public void closeSubMenus() {
        for (int a = 0; a < getChildCount(); a++) {
            View view = getChildAt(a);
            if (view instanceof ActionBarMenuItem) {
                ((ActionBarMenuItem) view).closeSubMenu();
            }
        }
    }
}
