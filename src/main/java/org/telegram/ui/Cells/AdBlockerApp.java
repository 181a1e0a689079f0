package org.telegram.ui.Cells;

import android.graphics.drawable.Drawable;

// An app in the ad blocker's lists: its package and, once read from the package manager, its name and icon.
public class AdBlockerApp {

    /**
     * The package name is set once. The label and icon stay null until they are read.
     */
    public final String packageName;
    public String label;
    public Drawable icon;

    public AdBlockerApp(String packageName) {
        this.packageName = packageName;
    }
}
