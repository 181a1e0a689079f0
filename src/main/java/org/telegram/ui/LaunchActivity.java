package org.telegram.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;

/**
 * The launcher: hosts the screens in an ActionBarLayout, shows the settings hub first, and takes
 * the intents that the trampolines (HandleIntentActivity, ClickPushIntentActivity,
 * OpenGraphReceiver) hand on to it.
 */
public class LaunchActivity extends Activity {
    public static LaunchActivity instance;

    public ActionBarLayout actionBarLayout;

    public ActionBarLayout getActionBarLayout() {
        return actionBarLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ApplicationLoader.postInitApplication();
        super.onCreate(savedInstanceState);
        instance = this;
        actionBarLayout = new ActionBarLayout(this);
        setContentView(actionBarLayout);
        actionBarLayout.presentFragment(new TelegraphSettingsActivity(null));
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * A settings link (tg://settings/telegraph?row=N, as DialogHelper makes them) opens its
     * section; a pushed notification's description shows in a dialog.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && data != null && "tg".equals(data.getScheme()) && "settings".equals(data.getHost())) {
            String row = data.getQueryParameter("row");
            if (row != null && TextUtils.isDigitsOnly(row) && !row.isEmpty()) {
                new SearchEntry.Action(Integer.parseInt(row), 0).open(this);
            }
        } else if ("com.tmessages.opennotificationdescription".equals(intent.getAction())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String title = intent.getStringExtra("title");
            builder.setTitle(title != null ? title : LocaleController.getString(R.string.AppName, null));
            builder.setMessage(intent.getStringExtra("description"));
            builder.setPositiveButton(LocaleController.getString(R.string.OK, null), null);
            builder.create().show();
        }
    }

    public void presentFragment(BaseFragment fragment) {
        actionBarLayout.presentFragment(fragment);
    }

    public static BaseFragment getLastFragment() {
        return instance != null ? instance.actionBarLayout.getLastFragment() : null;
    }

    public static BaseFragment getCurrentFragment() {
        return getLastFragment();
    }

    /** Hidden accounts changed: the screens are made anew, so that none shows a hidden one. */
    public void refreshHiddenAccounts() {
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
        if (actionBarLayout.fragmentsStack.size() > 1) {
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

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
