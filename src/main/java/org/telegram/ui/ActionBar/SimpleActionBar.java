package org.telegram.ui.ActionBar;

import android.content.Context;

/** The action bar of the settings screens (BaseFragment.useSimpleActionBar()). */
public class SimpleActionBar extends ActionBar {

    public SimpleActionBar(Context context) {
        super(context);
    }
}
