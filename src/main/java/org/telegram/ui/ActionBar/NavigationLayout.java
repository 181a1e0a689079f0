package org.telegram.ui.ActionBar;

import android.app.Activity;

import java.util.List;

/** What a screen asks of the layout that hosts it (ActionBarLayout). */
public interface NavigationLayout {

    boolean presentFragment(BaseFragment fragment);

    boolean presentFragment(BaseFragment fragment, boolean removeLast);

    void closeLastFragment(boolean animated);

    void removeFragmentFromStack(BaseFragment fragment);

    BaseFragment getLastFragment();

    List<BaseFragment> getFragmentStack();

    Activity getParentActivity();

    void rebuildFragments(boolean last, boolean all);

    /** The layer over the screens where full-window overlays are added. */
    android.widget.FrameLayout getOverlayContainerView();
}
