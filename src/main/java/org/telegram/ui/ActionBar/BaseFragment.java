/*
 * Base class for one screen of the app. It holds the screen's content view, action bar, owning
 * NavigationLayout, account, argument Bundle and the single dialog it shows, and subclasses supply
 * createView and override the lifecycle hooks. The layout attaches it with setParentLayout and
 * gets its views through createFragmentView, which builds the action bar before calling
 * createView. The layout then calls onResume, onPause and onFragmentDestroy, which keep isPaused
 * and isFinished current. Activity access, navigation and dialogs all go through parentLayout, so
 * before attachment presentFragment returns false, finishFragment does nothing and showDialog
 * returns null.
 */
package org.telegram.ui.ActionBar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.telegram.messenger.AutoAnswerManager;
import org.telegram.messenger.ContactChangeManager;
import org.telegram.messenger.DialogCategoryStore;
import org.telegram.messenger.DialogFlagsManager;
import org.telegram.messenger.DownloadController;
import org.telegram.messenger.GraphPrizeController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.NotificationsController;
import org.telegram.messenger.TelegraphUserSettings;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.Components.RecyclerListView;

import java.util.ArrayList;

/**
 * One screen. Its layout (an ActionBarLayout) creates its view with createView, shows it under its
 * action bar and calls the lifecycle methods as the screen is shown, covered and closed.
 */
public abstract class BaseFragment {

    public View fragmentView;
    public ActionBar actionBar;
    // The action bar of screens that answer useSimpleActionBar() with true; then also actionBar.
    public SimpleActionBar simpleActionBar;
    public NavigationLayout parentLayout;
    /**
     * Copied from the selected account when the object is constructed, so a later account switch
     * leaves this screen on its own account. setCurrentAccount changes it, and every controller
     * getter below follows the new value on its next call.
     */
    public int currentAccount = UserConfig.selectedAccount;
    /**
     * When set, getThemedColor asks this provider by int key and does not consult the global Theme
     * colours.
     */
    public ResourcesProvider resourceProvider;
    public Bundle arguments;
    /**
     * Only showDialog assigns it and only dismissCurrentDialog clears it. It can still refer to a
     * dialog the user already closed, which is why getVisibleDialog also checks isShowing.
     */
    public Dialog visibleDialog;
    public int interstitialAdPlace;
    // Tells this screen's requests and notifications from those of other screens.
    public int classGuid = ++lastClassGuid;
    /**
     * Shared by every screen. The pre-increment in classGuid's initialiser gives the first screen
     * built 1, the second 2, and so on.
     */
    private static int lastClassGuid;
    // False: a swipe from the edge does not close this screen.
    public boolean swipeBackEnabled = true;
    protected boolean hasOwnBackground;
    /**
     * Starts true, so a screen counts as paused from construction until its first onResume.
     */
    protected boolean isPaused = true;
    public boolean isFinished;
    protected boolean fragmentBeginToShow;

    public BaseFragment() {
    }

    public BaseFragment(Bundle args) {
        // The Bundle is kept as passed, not copied, and getArguments returns this same object.
        arguments = args;
    }

    /**
     * Called only from createFragmentView and only while fragmentView is null, after actionBar
     * already exists, so an implementation can configure actionBar here. It is not called again
     * until clearViews drops the view.
     */
    public abstract View createView(Context context);

    public boolean onFragmentCreate() {
        return true;
    }

    public void onFragmentDestroy() {
        isPaused = true;
        isFinished = true;
        // Closes the screen's dialog so none stays shown once the screen is gone; the search field
        // is closed with false.
        dismissCurrentDialog();
        if (actionBar != null) {
            actionBar.closeSearch(false);
        }
    }

    public void onResume() {
        isPaused = false;
    }

    public void onPause() {
        isPaused = true;
        if (actionBar != null) {
            // Closing the action bar's menus on pause keeps a menu from staying open while another
            // screen covers this one.
            actionBar.closeMenus();
        }
    }

    /** Called once the screen is on top and shown. */
    public void onBecomeFullyVisible() {
    }

    public void onBecomeFullyHidden() {
    }

    public void onTransitionAnimationStart(boolean isOpen, boolean backward) {
    }

    public void onTransitionAnimationEnd(boolean isOpen, boolean backward) {
    }

    /** Back pressed on this screen; true lets the layout close it. */
    public boolean onBackPressed() {
        return true;
    }

    public boolean onBackPressed(boolean notify) {
        // Forwards to the no-argument form, so a subclass that overrides only onBackPressed() is
        // still asked whichever form the caller uses.
        return onBackPressed();
    }

    /** The result comes back in onActivityResultFragment (ActionBarLayout.onActivityResult). */
    public void startActivityForResult(Intent intent, int requestCode) {
        // With no parent layout there is no activity, and the request is dropped without error.
        if (getParentActivity() != null) {
            getParentActivity().startActivityForResult(intent, requestCode);
        }
    }

    public void onActivityResultFragment(int requestCode, int resultCode, Intent data) {
    }

    /** Adds this screen's items to the text selection menu of its fields; true if it did. */
    public boolean extendActionMode(android.view.Menu menu) {
        return false;
    }

    public void onRequestPermissionsResultFragment(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
    }

    /** True: the status bar above this screen shows dark icons on a light bar. */
    public boolean hasForceLightStatusBar() {
        return false;
    }

    /** Puts what the screen needs to come back after the activity is recreated. */
    public void saveSelfArgs(Bundle args) {
    }

    public void restoreSelfArgs(Bundle args) {
    }

    public boolean isSupportEdgeToEdge() {
        return false;
    }

    public boolean useSimpleActionBar() {
        return false;
    }

    public RecyclerListView getListViewForSimpleGlass() {
        return null;
    }

    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    public void setHasOwnBackground(boolean value) {
        hasOwnBackground = value;
    }

    public boolean hasOwnBackground() {
        return hasOwnBackground;
    }

    /** The colours this screen binds to theme keys (ThemeDescription or SettingsThemeDescription). */
    public ArrayList<?> getThemeDescriptions() {
        // Returns a new empty list on each call, so a caller may add to the result without
        // affecting later calls.
        return new ArrayList<>();
    }

    public ActionBar createActionBar(Context context) {
        // useSimpleActionBar is read each time a bar is made. An answer that changes later takes
        // effect only after clearViews lets createFragmentView build a new bar.
        ActionBar bar = useSimpleActionBar() ? new SimpleActionBar(context) : new ActionBar(context);
        // Colours are looked up by String name, so a value stored earlier with Theme.setColor for
        // that name shows on the new bar. A bar already built keeps the colours it was given here.
        bar.setBackgroundColor(Theme.getColor("actionBarDefault"));
        bar.setItemsColor(Theme.getColor("actionBarDefaultIcon"), false);
        bar.setTitleColor(Theme.getColor("actionBarDefaultTitle"), false);
        return bar;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public int getCurrentAccount() {
        return currentAccount;
    }

    public void setCurrentAccount(int account) {
        currentAccount = account;
    }

    public ActionBar getActionBar() {
        return actionBar;
    }

    public View getFragmentView() {
        return fragmentView;
    }

    public NavigationLayout getParentLayout() {
        return parentLayout;
    }

    public ResourcesProvider getResourceProvider() {
        return resourceProvider;
    }

    public int getThemedColor(int key) {
        return Theme.getColor(key, resourceProvider);
    }

    public Activity getParentActivity() {
        // Null before setParentLayout and after detaching with null; startActivityForResult,
        // getContext and showDialog all depend on this value.
        return parentLayout != null ? parentLayout.getParentActivity() : null;
    }

    public Context getContext() {
        return getParentActivity();
    }

    public boolean isLastFragment() {
        // True only when this screen is attached and the layout reports this exact instance
        // (identity, not equals) as its last fragment. showDialog applies the same test.
        return parentLayout != null && parentLayout.getLastFragment() == this;
    }

    public boolean isPaused() {
        return isPaused;
    }

    /** Joins this screen to layout; a layout change drops the old view and bar, which are made anew. */
    public void setParentLayout(NavigationLayout layout) {
        // Passing the layout that is already set keeps the current views. Any other value, null
        // included, drops fragmentView and actionBar so that the next createFragmentView builds
        // them anew.
        if (parentLayout != layout) {
            parentLayout = layout;
            clearViews();
        }
    }

    /** Makes the action bar (when missing) and then the view. */
    public View createFragmentView(Context context) {
        // The action bar is created before the content view so that createView can use actionBar.
        // Each step is skipped when its object already exists, so repeated calls return the same
        // view.
        if (actionBar == null) {
            actionBar = createActionBar(context);
            // simpleActionBar is the same object as actionBar when createActionBar returned a
            // SimpleActionBar, and null otherwise, so the two fields never disagree.
            simpleActionBar = actionBar instanceof SimpleActionBar ? (SimpleActionBar) actionBar : null;
        }
        if (fragmentView == null) {
            fragmentView = createView(context);
        }
        return fragmentView;
    }

    public void clearViews() {
        // Android throws when a view that still has a parent is added to another ViewGroup, so
        // both views are detached before the references are dropped.
        if (fragmentView != null && fragmentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) fragmentView.getParent()).removeView(fragmentView);
        }
        if (actionBar != null && actionBar.getParent() instanceof ViewGroup) {
            ((ViewGroup) actionBar.getParent()).removeView(actionBar);
        }
        fragmentView = null;
        actionBar = null;
        simpleActionBar = null;
    }

    public boolean presentFragment(BaseFragment fragment) {
        return parentLayout != null && parentLayout.presentFragment(fragment);
    }

    public boolean presentFragment(BaseFragment fragment, boolean removeLast) {
        return parentLayout != null && parentLayout.presentFragment(fragment, removeLast);
    }

    public void finishFragment() {
        finishFragment(true);
    }

    public void finishFragment(boolean animated) {
        if (parentLayout != null) {
            parentLayout.closeLastFragment(animated);
        }
    }

    public void removeSelfFromStack() {
        if (parentLayout != null) {
            parentLayout.removeFragmentFromStack(this);
        }
    }

    public Dialog showDialog(Dialog dialog) {
        return showDialog(dialog, null);
    }

    /** Shows dialog as this screen's one dialog, closing the one shown before. */
    public Dialog showDialog(Dialog dialog, Dialog.OnDismissListener onDismissListener) {
        // Returns null for a null dialog, for a screen with no activity or layout, and for a
        // screen that is not the layout's last fragment, so a covered screen cannot show a dialog
        // over the screen above it.
        if (dialog == null || getParentActivity() == null || parentLayout == null || parentLayout.getLastFragment() != this) {
            return null;
        }
        // The previous dialog is closed first, so each screen tracks at most one dialog.
        dismissCurrentDialog();
        try {
            // A null listener leaves whatever dismiss listener the dialog already had.
            if (onDismissListener != null) {
                dialog.setOnDismissListener(onDismissListener);
            }
            visibleDialog = dialog;
            visibleDialog.show();
            return visibleDialog;
        } catch (Exception e) {
            visibleDialog = null;
            return null;
        }
    }

    public Dialog getVisibleDialog() {
        // Returns null for a dialog dismissed elsewhere, even though the field still refers to it.
        return visibleDialog != null && visibleDialog.isShowing() ? visibleDialog : null;
    }

    public void dismissCurrentDialog() {
        if (visibleDialog == null) {
            return;
        }
        try {
            visibleDialog.dismiss();
        } catch (Exception ignore) {
            // its window is gone already
        }
        // Cleared even when dismiss threw, so a failed dismiss is not tried again.
        visibleDialog = null;
    }

    // the account's controllers

    public NotificationCenter getNotificationCenter() {
        // Each getter fetches the per-account instance for currentAccount at the time of the call
        // and caches nothing, so after setCurrentAccount they return the new account's objects.
        return NotificationCenter.getInstance(currentAccount);
    }

    public NotificationsController getNotificationsController() {
        return NotificationsController.getInstance(currentAccount);
    }

    public UserConfig getUserConfig() {
        return UserConfig.getInstance(currentAccount);
    }

    public MessagesController getMessagesController() {
        return MessagesController.getInstance(currentAccount);
    }

    public MessagesStorage getMessagesStorage() {
        return MessagesStorage.getInstance(currentAccount);
    }

    public DownloadController getDownloadController() {
        return DownloadController.getInstance(currentAccount);
    }

    public TelegraphUserSettings getTSettingsUser() {
        return TelegraphUserSettings.forAccount(currentAccount);
    }

    public GraphPrizeController getGraphPrizeController() {
        return GraphPrizeController.getInstance(currentAccount);
    }

    public ContactChangeManager getContactChangesController() {
        return ContactChangeManager.getInstance(currentAccount);
    }

    public DialogFlagsManager getDialogsController() {
        return DialogFlagsManager.getInstance(currentAccount);
    }

    public DialogCategoryStore getCategoriesController() {
        return DialogCategoryStore.getInstance(currentAccount);
    }

    public AutoAnswerManager getAutoAnswerController() {
        return AutoAnswerManager.getInstance(currentAccount);
    }
}
