package org.telegram.ui.ActionBar;

/** Told which item of an action bar was tapped: -1 the back button, else the item's id. */
public abstract class ActionBarMenuOnItemClick {

    public void onItemClick(int id) {
    }

    /**
     * Returning false stops the sub-menus of the bar's items from opening.
     */
    public boolean canOpenMenu() {
        return true;
    }
}
