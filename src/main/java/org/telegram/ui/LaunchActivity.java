/*
 * Hosts every screen in one ActionBarLayout with a hidden side panel above it, and keeps a static
 * reference for code that needs the top screen. onCreate builds the views, fills the panel,
 * subscribes to menu change notifications, opens the settings hub and then handles the starting
 * intent. Later intents come through onNewIntent into the same handleIntent. The panel is rebuilt
 * from the menu stores whenever they signal a change. Back, resume, pause, results and action
 * modes are forwarded to the layout, and onDestroy undoes the static reference and the
 * subscriptions.
 */
package org.telegram.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.telegram.messenger.AccountHolder;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.GraphDrawerMenuController;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MenuOrderStore;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Cells.MenuItemCell;
import org.telegram.ui.Components.ScreenLightDialog;

/**
 * The launcher: hosts the screens in an ActionBarLayout, shows the settings hub first, and takes
 * the intents that the trampolines (HandleIntentActivity, ClickPushIntentActivity,
 * OpenGraphReceiver) hand on to it.
 */
public class LaunchActivity extends Activity implements NotificationCenter.NotificationCenterDelegate {
    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this activity, so a
     * newer instance is not cleared by an older one.
     */
    public static LaunchActivity instance;

    public ActionBarLayout actionBarLayout;
    /** The side menu: a panel at the left edge over the screens, toggled by the menu key. */
    public ScrollView drawerPanel;
    private LinearLayout drawerList;

    public ActionBarLayout getActionBarLayout() {
        return actionBarLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so application setup is done before any view or screen below
        // is created.
        ApplicationLoader.postInitApplication();
        super.onCreate(savedInstanceState);
        instance = this;
        actionBarLayout = new ActionBarLayout(this);
        FrameLayout root = new FrameLayout(this);
        root.addView(actionBarLayout, new FrameLayout.LayoutParams(-1, -1));
        drawerPanel = new ScrollView(this);
        drawerPanel.setBackgroundColor(0xffffffff);
        drawerPanel.setVisibility(View.GONE);
        drawerList = new LinearLayout(this);
        drawerList.setOrientation(LinearLayout.VERTICAL);
        drawerPanel.addView(drawerList);
        // 280 dp wide, full height and pinned to the left. Added after the layout, so it draws
        // above the screens.
        root.addView(drawerPanel, new FrameLayout.LayoutParams(AndroidUtilities.dp(280), -1, Gravity.LEFT));
        setContentView(root);
        // Filled before the observers are registered. Changes made before registration are still
        // covered because this reads the current store.
        fillDrawer();
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.mainMenuUpdated);
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.mainMenuStyleChanged);
        // The hub is presented before handling the intent, so any screen the intent opens lands on
        // top of it.
        actionBarLayout.presentFragment(new TelegraphSettingsActivity(null));
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see the newest one.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * A settings link (tg://settings/telegraph?row=N, as DialogHelper makes them) opens its
     * section; a username link (tg://resolve?domain=NAME) opens the profile of the user that the
     * server names, else shows an error; a pushed notification's description shows in a dialog.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        // Only VIEW intents with a "tg" scheme and a URI count as links. The host then chooses
        // settings or username handling.
        boolean tgLink = Intent.ACTION_VIEW.equals(intent.getAction()) && data != null && "tg".equals(data.getScheme());
        if (tgLink && "settings".equals(data.getHost())) {
            String row = data.getQueryParameter("row");
            // isDigitsOnly alone would accept an empty value, so the isEmpty check keeps parseInt
            // from seeing one. Non-numeric rows are ignored.
            if (row != null && TextUtils.isDigitsOnly(row) && !row.isEmpty()) {
                new SearchEntry.Action(Integer.parseInt(row), 0).open(this);
            }
        } else if (tgLink && "resolve".equals(data.getHost())) {
            // The result arrives in a callback. A null id shows the generic error instead of
            // opening a profile.
            AccountHolder.getInstance(UserConfig.selectedAccount).getUsernameResolver().resolve(data.getQueryParameter("domain"), null, userId -> {
                if (userId == null) {
                    alert(null, LocaleController.getString(R.string.ErrorOccurred, null));
                    return;
                }
                Bundle args = new Bundle();
                args.putLong("user_id", userId);
                presentFragment(new ProfileActivity(args));
            });
        } else if ("com.tmessages.opendownloadmanager".equals(intent.getAction())) {
            // the download notification: the queues of its account
            int account = intent.getIntExtra("currentAccount", UserConfig.selectedAccount);
            // The account from the intent is used, falling back to the selected one when the extra
            // is absent.
            DownloadManagerQueuesActivity fragment = new DownloadManagerQueuesActivity();
            fragment.setCurrentAccount(account);
            presentFragment(fragment);
        } else if ("com.tmessages.opentrackerservice".equals(intent.getAction())) {
            // the tracker notification: the log of contacts' changes
            presentFragment(new ContactChangesActivity(new Bundle()));
        } else if ("com.tmessages.opennotificationdescription".equals(intent.getAction())) {
            // A null title falls back to the app name in alert.
            alert(intent.getStringExtra("title"), intent.getStringExtra("description"));
        }
    }

    private void alert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog has a single OK button that only dismisses it.
        builder.setTitle(title != null ? title : LocaleController.getString(R.string.AppName, null));
        builder.setMessage(message);
        builder.setPositiveButton(LocaleController.getString(R.string.OK, null), null);
        builder.create().show();
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.mainMenuUpdated || id == NotificationCenter.mainMenuStyleChanged) {
            // Both events rebuild the whole panel.
            fillDrawer();
        }
    }

    /** The menu store's visible items in order, a folder's children after it, each row opening its item. */
    private void fillDrawer() {
        // All rows are cleared first, so repeated calls do not duplicate them.
        drawerList.removeAllViews();
        // the quick items of the menu that this build can open
        for (String name : MenuOrderStore.getInstance().loadVisibleNames("main_menu_quick_items", true)) {
            // Only this quick item has a row here. Other names from the store are skipped.
            if ("screen_light".equals(name)) {
                TextView row = new TextView(this);
                row.setTextSize(16);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(AndroidUtilities.dp(16), 0, AndroidUtilities.dp(16), 0);
                row.setText(LocaleController.getString(R.string.ScreenLight, null));
                row.setOnClickListener(v -> {
                    closeDrawer();
                    new ScreenLightDialog(this).show();
                });
                drawerList.addView(row, new LinearLayout.LayoutParams(-1, AndroidUtilities.dp(48)));
            }
        }
        for (Object o : GraphDrawerMenuController.getInstance().getItems()) {
            // Items come in the controller's order, with a folder's children placed after the
            // folder.
            GraphDrawerMenuController.MainMenuItem item = (GraphDrawerMenuController.MainMenuItem) o;
            TextView row = new TextView(this);
            row.setTextSize(16);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Children are indented 36 dp, while top-level items start at 16 dp.
            int indent = item.parent != null ? 36 : 16;
            row.setPadding(AndroidUtilities.dp(indent), 0, AndroidUtilities.dp(16), 0);
            if (item.type == 1 || item.type == 2) {
                // types 1/2 carry no name or data: a divider
                row.setBackgroundColor(0xffdddddd);
                // A divider is a 1 px row with no text and no click handler.
                drawerList.addView(row, new LinearLayout.LayoutParams(-1, 1));
                continue;
            }
            row.setText(MenuItemCell.getTitle(item));
            // Each row captures its own item, so a click opens that item even after reordering,
            // until the next rebuild.
            row.setOnClickListener(v -> onDrawerItemClick(item));
            drawerList.addView(row, new LinearLayout.LayoutParams(-1, AndroidUtilities.dp(48)));
        }
    }

    public boolean isDrawerOpen() {
        return drawerPanel.getVisibility() == View.VISIBLE;
    }

    public void openDrawer() {
        drawerPanel.setVisibility(View.VISIBLE);
    }

    public void closeDrawer() {
        drawerPanel.setVisibility(View.GONE);
    }

    /** Opens what a menu item names: a built-in screen, a settings section, a user, a URL or another build. */
    public void onDrawerItemClick(GraphDrawerMenuController.MainMenuItem item) {
        // A folder tap leaves the panel open.
        if (item.type == 4) {
            return; // a folder: its children are listed after it
        }
        closeDrawer();
        // A null data becomes empty, so the string joins and the switch below never receive null.
        String data = item.data == null ? "" : item.data;
        if (item.type == 5) {
            // Builds a public link from the item's data. If no app can take it, openUrl ignores
            // the failure.
            openUrl("https://t.me/" + data);
        } else if (item.type == 6) {
            int section = sectionOf(data);
            if (section != 0) {
                // The section number times 100 goes to SearchEntry.Action. For example, "chat"
                // gives 300. An unknown key gives 0 and opens nothing.
                new SearchEntry.Action(section * 100, 0).open(this);
            }
        } else if (item.type == 7) {
            openUrl(data);
        } else if (item.type == 9) {
            // The data is appended to the package prefix. If no such package is installed, the
            // launch intent is null and nothing opens.
            Intent launch = getPackageManager().getLaunchIntentForPackage("ir.ilmili.telegraph" + data);
            if (launch != null) {
                startActivity(launch);
            }
        } else if (item.name != null) {
            BaseFragment fragment = null;
            // Only these names open a screen. Any other name closes the panel and does nothing
            // more.
            switch (item.name) {
                case "settings_telegraph": fragment = new TelegraphSettingsActivity(null); break;
                case "categories": fragment = new CategoriesActivity(false); break;
                case "favorite_messages": fragment = new FavoriteMessagesDialogsActivity(); break;
                case "contact_changes": fragment = new ContactChangesActivity(new Bundle()); break;
                case "download_manager": fragment = new DownloadManagerQueuesActivity(); break;
            }
            if (fragment != null) {
                presentFragment(fragment);
            }
        }
    }

    private void openUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ignore) {
        }
    }

    /** A settings section key (as the main menu screen stores it) to its section number of SearchEntry. */
    private static int sectionOf(String key) {
        // The numbers skip 5, 6, 17 and 21. Keys outside this list map to 0.
        switch (key) {
            case "appearance": return 1;
            case "dialogs": return 2;
            case "chat": return 3;
            case "forward": return 4;
            case "main_menu": return 7;
            case "storage": return 8;
            case "drafts": return 9;
            case "notification": return 10;
            case "toast_notification": return 11;
            case "favorite_messages": return 12;
            case "contact_changes": return 13;
            case "special_contact": return 14;
            case "multi_account": return 15;
            case "auto_answer": return 16;
            case "lock_chats": return 18;
            case "hidden": return 19;
            case "hidden_accounts": return 20;
            case "anti_advertise": return 22;
        }
        return 0;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key toggles the panel and always consumes the event.
            if (isDrawerOpen()) {
                closeDrawer();
            } else {
                openDrawer();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void presentFragment(BaseFragment fragment) {
        actionBarLayout.presentFragment(fragment);
    }

    public static BaseFragment getLastFragment() {
        // Null before the first onCreate or after onDestroy.
        return instance != null ? instance.actionBarLayout.getLastFragment() : null;
    }

    public static BaseFragment getCurrentFragment() {
        // Same as getLastFragment.
        return getLastFragment();
    }

    /** Hidden accounts changed: the screens are made anew, so that none shows a hidden one. */
    public void refreshHiddenAccounts() {
        // The flags are passed as given to ActionBarLayout.
        actionBarLayout.rebuildAllFragmentViews(false, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        actionBarLayout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        actionBarLayout.extendActionMode(mode.getMenu());
    }

    @Override
    public void onBackPressed() {
        // Back closes an open panel first, then pops a screen only when more than one is stacked.
        // Otherwise it falls to the default, which finishes the activity.
        if (isDrawerOpen()) {
            closeDrawer();
        } else if (actionBarLayout.fragmentsStack.size() > 1) {
            actionBarLayout.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        actionBarLayout.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        actionBarLayout.onPause();
    }

    // Leaving the app hands a call (or another picture-in-picture content) to the system window.
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        pip.PipSessions.getInstance().onUserLeaveHint(this);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, android.content.res.Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        pip.PipSessions.getInstance().onPictureInPictureModeChanged(isInPictureInPictureMode);
    }

    @Override
    protected void onDestroy() {
        // Only clears the reference if it still belongs to this instance.
        if (instance == this) {
            instance = null;
        }
        // Undoes the two subscriptions from onCreate, so the global center stops calling
        // fillDrawer on a destroyed activity.
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.mainMenuUpdated);
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.mainMenuStyleChanged);
        super.onDestroy();
    }
}
