/*
 * Implements NavigationLayout over an ArrayList of BaseFragments whose last element is the visible
 * screen. Every change goes through showFragment, which rebuilds the whole view tree for one
 * fragment. Lifecycle callbacks are driven synchronously in a fixed order, with no transitions. An
 * optional delegate can veto presenting, adding and closing. Without a delegate, closing the only
 * screen finishes the activity.
 */
package org.telegram.ui.ActionBar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts a stack of screens in an activity. The top screen shows: its action bar above its view.
 * Presenting pushes a screen, closing the last pops back to the one under it.
 */
public class ActionBarLayout extends FrameLayout implements NavigationLayout {

    /**
     * Every hook allows the action by default, so a delegate overrides only the ones it needs.
     */
    public interface ActionBarLayoutDelegate {
        default boolean needPresentFragment(BaseFragment fragment, boolean removeLast, boolean forceWithoutAnimation, ActionBarLayout layout) {
            return true;
        }

        default boolean needAddFragmentToStack(BaseFragment fragment, ActionBarLayout layout) {
            return true;
        }

        default boolean needCloseLastFragment(ActionBarLayout layout) {
            return true;
        }

        default void onRebuildAllFragments(ActionBarLayout layout, boolean last) {
        }

        default boolean onPreIme() {
            return false;
        }
    }

    /**
     * The last element is on screen. init may replace this list with the caller's own.
     */
    public ArrayList<BaseFragment> fragmentsStack = new ArrayList<>();
    /**
     * Set once in the constructor, and null when the context chain contains no Activity.
     */
    public Activity parentActivity;
    public boolean inPreviewOpenAnimation;
    /**
     * Null means nothing is vetoed, and it also changes what closing the last screen does.
     */
    private ActionBarLayoutDelegate delegate;

    public ActionBarLayout(Context context) {
        this(context, false);
    }

    public ActionBarLayout(Context context, boolean inBottomSheet) {
        super(context);
        Context c = context;
        // Unwraps ContextWrapper layers until it reaches an Activity, for example a themed wrapper
        // around the activity.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        parentActivity = c instanceof Activity ? (Activity) c : null;
    }

    /** Uses stack as this layout's screens (the caller may keep and read it). */
    public void init(ArrayList<BaseFragment> stack) {
        // The list is adopted, not copied, so later pushes and pops change the caller's list.
        fragmentsStack = stack;
        for (BaseFragment fragment : stack) {
            // Every screen gets this layout as its parent before the top one is shown.
            fragment.setParentLayout(this);
        }
        if (!stack.isEmpty()) {
            // Only the top screen is shown, and an empty list leaves the layout without views.
            showFragment(stack.get(stack.size() - 1));
        }
    }

    public void setDelegate(ActionBarLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public Activity getParentActivity() {
        return parentActivity;
    }

    @Override
    public List<BaseFragment> getFragmentStack() {
        return fragmentsStack;
    }

    @Override
    public FrameLayout getOverlayContainerView() {
        // Overlays are added directly onto this layout, above the screen container.
        return this;
    }

    @Override
    public BaseFragment getLastFragment() {
        return fragmentsStack.isEmpty() ? null : fragmentsStack.get(fragmentsStack.size() - 1);
    }

    public boolean isInTransition() {
        // Always false, because nothing here animates.
        return false;
    }

    @Override
    public boolean presentFragment(BaseFragment fragment) {
        // Runs with the delegate check on and without removing the previous top.
        return presentFragment(fragment, false, false, true, false);
    }

    @Override
    public boolean presentFragment(BaseFragment fragment, boolean removeLast) {
        return presentFragment(fragment, removeLast, false, true, false);
    }

    /**
     * The order is: veto check, creation, pausing the old top, pushing and showing the new one,
     * removing or hiding the old top, then resuming the new one.
     */
    public boolean presentFragment(BaseFragment fragment, boolean removeLast, boolean forceWithoutAnimation, boolean check, boolean preview) {
        // check=false skips the delegate, and a null fragment always fails.
        if (fragment == null || check && delegate != null && !delegate.needPresentFragment(fragment, removeLast, forceWithoutAnimation, this)) {
            return false;
        }
        // A fragment that refuses creation is not added, and the stack stays as it was.
        if (!fragment.onFragmentCreate()) {
            return false;
        }
        fragment.setParentLayout(this);
        BaseFragment previous = getLastFragment();
        if (previous != null) {
            previous.onPause();
        }
        fragmentsStack.add(fragment);
        showFragment(fragment);
        if (previous != null) {
            if (removeLast) {
                // removeLast replaces the top: the old top leaves the stack, is destroyed and
                // loses its parent.
                fragmentsStack.remove(previous);
                previous.onFragmentDestroy();
                previous.setParentLayout(null);
            } else {
                previous.onBecomeFullyHidden();
            }
        }
        fragment.onResume();
        // Start and end are called back to back, since no transition runs.
        fragment.onTransitionAnimationStart(true, false);
        fragment.onTransitionAnimationEnd(true, false);
        fragment.onBecomeFullyVisible();
        return true;
    }

    /** Puts fragment under the top screen without showing it. */
    public boolean addFragmentToStack(BaseFragment fragment) {
        return addFragmentToStack(fragment, -1);
    }

    public boolean addFragmentToStack(BaseFragment fragment, int position) {
        // The delegate veto is checked first, so a vetoed fragment never has onFragmentCreate
        // called.
        if (delegate != null && !delegate.needAddFragmentToStack(fragment, this) || !fragment.onFragmentCreate()) {
            return false;
        }
        fragment.setParentLayout(this);
        // An out-of-range position, including -1, inserts just below the top, so [A,B] becomes
        // [A,new,B]. In an empty stack it goes in at 0 and becomes the top.
        if (position < 0 || position > fragmentsStack.size()) {
            fragmentsStack.add(Math.max(0, fragmentsStack.size() - 1), fragment);
            // Only the case where the new fragment becomes the sole screen needs it to be shown.
            if (fragmentsStack.size() == 1) {
                showFragment(fragment);
            }
        } else {
            // A valid position is used as given. A position equal to the size appends the fragment
            // as the last element without calling showFragment.
            fragmentsStack.add(position, fragment);
        }
        return true;
    }

    /** Closes the top screen and shows the one under it; closing the only screen ends the activity. */
    @Override
    public void closeLastFragment(boolean animated) {
        BaseFragment last = getLastFragment();
        // The delegate can veto any close, including one of the last screen.
        if (last == null || delegate != null && !delegate.needCloseLastFragment(this)) {
            return;
        }
        // With a delegate, the last screen is closed the normal way instead of finishing the
        // activity, which leaves the layout empty.
        if (fragmentsStack.size() == 1 && delegate == null) {
            if (parentActivity != null) {
                // The screen stays in the stack and gets no lifecycle callbacks here.
                parentActivity.finish();
            }
            return;
        }
        // Paused before removal, destroyed after it, then detached, which is the same order
        // presentFragment uses for removeLast.
        last.onPause();
        fragmentsStack.remove(last);
        last.onFragmentDestroy();
        last.setParentLayout(null);
        BaseFragment previous = getLastFragment();
        if (previous != null) {
            // The uncovered screen is shown before it is resumed, mirroring presentFragment.
            showFragment(previous);
            previous.onResume();
            previous.onBecomeFullyVisible();
        } else {
            removeAllViews();
        }
    }

    @Override
    public void removeFragmentFromStack(BaseFragment fragment) {
        // Removing the visible screen goes through closeLastFragment so the screen below gets
        // shown. A sole screen takes the other branch and is destroyed without finishing the
        // activity.
        if (fragment == getLastFragment() && fragmentsStack.size() > 1) {
            closeLastFragment(false);
        } else if (fragmentsStack.remove(fragment)) {
            fragment.onPause();
            fragment.onFragmentDestroy();
            fragment.setParentLayout(null);
        }
    }

    public void removeAllFragments() {
        while (!fragmentsStack.isEmpty()) {
            // Removes from the top down, so screens are destroyed in the reverse order of their
            // position.
            BaseFragment fragment = fragmentsStack.remove(fragmentsStack.size() - 1);
            fragment.onPause();
            fragment.onFragmentDestroy();
            fragment.setParentLayout(null);
        }
        removeAllViews();
    }

    /** Back: closes the open search of the top screen, else the screen if it agrees. */
    public void onBackPressed() {
        BaseFragment last = getLastFragment();
        if (last == null) {
            return;
        }
        // An open search field consumes the back press, and the screen stays.
        if (last.actionBar != null && last.actionBar.isSearchFieldVisible()) {
            last.actionBar.closeSearch(true);
            return;
        }
        if (last.onBackPressed(true)) {
            closeLastFragment(true);
        }
    }

    /** The activity's onActivityResult, handed to the top screen. */
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        BaseFragment last = getLastFragment();
        if (last != null) {
            // Screens below the top never receive results.
            last.onActivityResultFragment(requestCode, resultCode, data);
        }
    }

    /** The activity's onActionModeStarted: the top screen may add items to the text selection menu. */
    public boolean extendActionMode(android.view.Menu menu) {
        BaseFragment last = getLastFragment();
        // Returns false when there is no screen.
        return last != null && last.extendActionMode(menu);
    }

    public void onResume() {
        BaseFragment last = getLastFragment();
        if (last != null) {
            // Only the top screen is resumed or paused. Screens below have stayed paused since
            // they were covered.
            last.onResume();
        }
    }

    public void onPause() {
        BaseFragment last = getLastFragment();
        if (last != null) {
            last.onPause();
        }
    }

    /** Makes the views of the screens anew (e.g. after a theme or setting change). */
    @Override
    public void rebuildFragments(boolean last, boolean all) {
        rebuildAllFragmentViews(last, all);
    }

    public void rebuildAllFragmentViews(boolean last, boolean showLastAfter) {
        BaseFragment top = getLastFragment();
        for (BaseFragment fragment : fragmentsStack) {
            // When last is false the top screen keeps its views. Every other screen is cleared
            // either way.
            if (fragment != top || last) {
                fragment.clearViews();
            }
        }
        if (top != null) {
            // The top screen is shown again whether or not its views were cleared.
            showFragment(top);
        }
        if (delegate != null) {
            delegate.onRebuildAllFragments(this, last);
        }
    }

    public void animateThemedValues(Theme.ThemeInfo theme, int accentId, boolean nightTheme, boolean instant) {
        // Any theme change rebuilds every screen's views, the top one included, right away.
        rebuildAllFragmentViews(true, true);
    }

    public void applyThemedValues(Theme.ThemeInfo theme, int accentId, boolean nightTheme, boolean instant, boolean rebuild) {
        rebuildAllFragmentViews(true, true);
    }

    /** Shows fragment alone: its action bar on top and its view below, made if needed. */
    private void showFragment(BaseFragment fragment) {
        Context context = parentActivity != null ? parentActivity : getContext();
        // The view is fetched before removeAllViews, and createFragmentView is called on every
        // show.
        View view = fragment.createFragmentView(context);
        // Only one screen container is ever attached, so the previous one is dropped.
        removeAllViews();
        LinearLayout screen = new LinearLayout(context);
        screen.setOrientation(LinearLayout.VERTICAL);
        ActionBar bar = fragment.actionBar;
        if (bar != null && bar.getAddToContainer()) {
            // The bar and the view may still sit in an earlier container, and addView throws for a
            // child that already has a parent.
            detach(bar);
            screen.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (view != null) {
            detach(view);
            // A height of 0 with weight 1 gives the view all the height left below the bar.
            screen.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            // Applies the default background only when the screen provides none of its own.
            if (!fragment.hasOwnBackground() && view.getBackground() == null) {
                view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
            }
        }
        addView(screen, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static void detach(View view) {
        // Only a ViewGroup parent can remove a child, so any other parent is left alone.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
