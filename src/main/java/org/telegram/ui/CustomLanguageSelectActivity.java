/*
 * Shows the app's languages in a standalone Activity, with the current locale pinned first, and
 * filters them by name prefix from a search field in the action bar. onCreate copies and sorts
 * LocaleController's languages, requests remote languages, and subscribes to localeChanged so the
 * list is re-sorted when that notification arrives. Each non-null query passed to search()
 * schedules a SearchTimerTask; processSearch filters on Utilities.searchQueue and hands results
 * back to the UI thread for searchAdapter. Tapping a row applies the chosen locale, and the
 * activity finishes whether or not a locale was found; onDestroy removes the observer added in
 * onCreate.
 */
package org.telegram.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.ilmili.telegraph.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.Utilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.LocaleController.LocaleInfo;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.LanguageCell;
import org.telegram.ui.Components.EmptyTextProgressView;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.LayoutHelper;

public class CustomLanguageSelectActivity extends Activity implements NotificationCenter.NotificationCenterDelegate {

    /**
     * Both adapters are created in onCreate and bound to the same RecyclerListView; listAdapter is
     * the one attached at start.
     */
    LanguageAdapter listAdapter;
    LanguageAdapter searchAdapter;
    private int currentAccount = UserConfig.selectedAccount;
    /**
     * Sorted copy of LocaleController's languages, replaced whenever sortLanguages runs; both the
     * full adapter and click handling index into it.
     */
    private ArrayList<LocaleInfo> languages;
    /**
     * Null until a search publishes, and reset to null by search(null); searchAdapter treats null
     * as zero rows.
     */
    private ArrayList<LocaleInfo> searchResult;
    RecyclerListView listView;
    EmptyTextProgressView emptyView;
    /**
     * Together with searching, decides whether a click position refers to searchResult or to
     * languages.
     */
    boolean searchWas;
    boolean searching;
    Timer searchTimer;

    /**
     * Hops to the UI thread so searchResult is swapped and searchAdapter notified on the same
     * thread that binds rows from it.
     */
    private void publishSearchResults(final ArrayList<LocaleInfo> arrCounties) {
        AndroidUtilities.runOnUIThread(() -> {
            searchResult = arrCounties;
            searchAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Filters off the UI thread; a blank or all-space query publishes an empty list rather than
     * null. Example: " En " becomes "en" and matches any locale whose name or English name starts
     * with "en", such as one named "English".
     */
    final void processSearch(final String query) {
        Utilities.searchQueue.postRunnable(() -> {
            if (query.trim().toLowerCase().length() == 0) {
                publishSearchResults(new ArrayList<>());
            } else {
                long time = System.currentTimeMillis();
                String lowerQuery = query.trim().toLowerCase();
                ArrayList<LocaleInfo> resultArr = new ArrayList<>();
                for (int a = 0; a < languages.size(); a++) {
                    LocaleInfo localeInfo = languages.get(a);
                    if (localeInfo.name.toLowerCase().startsWith(lowerQuery) || localeInfo.nameEnglish.toLowerCase().startsWith(lowerQuery)) {
                        resultArr.add(localeInfo);
                    }
                }
                publishSearchResults(resultArr);
            }
        });
    }

    // Current locale first, the rest by name
    private void sortLanguages() {
        // Copying leaves LocaleController's own list in its order when this list is sorted.
        languages = new ArrayList<>(LocaleController.getInstance().languages);
        final LocaleInfo currentLocale = LocaleController.getInstance().getCurrentLocaleInfo();
        // The current locale is matched by identity and always sorts first; the rest use
        // String.compareTo on name, which is case-sensitive.
        Collections.sort(languages, (o1, o2) -> {
            if (o1 == currentLocale) {
                return -1;
            }
            if (o2 == currentLocale) {
                return 1;
            }
            return o1.name.compareTo(o2.name);
        });
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        // Re-sorts so a new current locale moves to the top; the null check skips this while
        // onCreate has not yet built the adapter.
        if (id == NotificationCenter.localeChanged) {
            if (listAdapter != null) {
                sortLanguages();
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is chosen before super.onCreate and the title feature is removed before
        // setContentView, as Android requires for both to take effect.
        Theme.createDialogsResources(ApplicationLoader.applicationContext);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(Theme.customTheme == null ? R.style.Theme_TMessages : R.style.Theme_TMessages_TF);

        super.onCreate(savedInstanceState);

        sortLanguages();
        LocaleController.getInstance().loadRemoteLanguages(currentAccount);
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.localeChanged);
        searching = false;
        searchWas = false;

        // Reads the system status bar height; an id of 0 means the dimension was not found, and
        // the stored height is left unchanged.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            AndroidUtilities.statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));

        // On API 21+ the layout draws under the status bar; the listener takes the real top inset
        // as the status bar height and consumes the insets so children don't apply them again.
        if (Build.VERSION.SDK_INT >= 21) {
            mainLayout.setFitsSystemWindows(true);
            mainLayout.setOnApplyWindowInsetsListener((v, insets) -> {
                AndroidUtilities.statusBarHeight = insets.getSystemWindowInsetTop();
                return insets.consumeSystemWindowInsets();
            });
            mainLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        final ActionBar actionBar = new ActionBar(this);
        actionBar.setBackgroundColor(Theme.getColor("actionBarDefault"));
        actionBar.setItemsBackgroundColor(Theme.getColor("actionBarDefaultSelector"), false);
        actionBar.setItemsBackgroundColor(Theme.getColor("actionBarActionModeDefaultSelector"), true);
        actionBar.setItemsColor(Theme.getColor("actionBarDefaultIcon"), false);
        actionBar.setItemsColor(Theme.getColor("actionBarActionModeDefaultIcon"), true);
        actionBar.setOccupyStatusBar(Build.VERSION.SDK_INT >= 21);
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("Language", R.string.Language));

        // -1 and -2 are match-parent and wrap-content; the action bar takes its natural height and
        // the frame below fills the rest.
        mainLayout.addView(actionBar, LayoutHelper.createLinear(-1, -2));
        actionBar.setActionBarMenuOnItemClick(new ActionBarMenuClickListener(this));

        FrameLayout frameLayout = new FrameLayout(this);
        mainLayout.addView(frameLayout, LayoutHelper.createLinear(-1, -1));

        actionBar.createMenu().addItem(0, R.drawable.ic_ab_search).setIsSearchField(true).setSearchListener(new SearchListener(this))
                .getSearchField().setHint(LocaleController.getString("Search", R.string.Search));

        listAdapter = new LanguageAdapter(this, false);
        searchAdapter = new LanguageAdapter(this, true);
        emptyView = new EmptyTextProgressView(this);
        emptyView.setText(LocaleController.getString("NoResult", R.string.NoResult));
        emptyView.showTextView();
        emptyView.setShowAtCenter(true);
        // emptyView is added before listView, so the list draws above it; setEmptyView then
        // toggles between them.
        frameLayout.addView(emptyView, LayoutHelper.createFrame(-1, -1.0F));
        listView = new RecyclerListView(this);
        listView.setEmptyView(emptyView);
        listView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(listAdapter);
        frameLayout.addView(listView, LayoutHelper.createFrame(-1, -1.0F));

        listView.setOnItemClickListener((view, position) -> {
            LocaleInfo localeInfo = null;
            // Both flags must be set to index searchResult; otherwise the position is read against
            // the full sorted list.
            if (searching && searchWas) {
                if (position < 0 || position >= searchResult.size()) {
                    localeInfo = null;
                } else {
                    localeInfo = searchResult.get(position);
                }
            } else {
                if (position < 0 || position >= languages.size()) {
                    localeInfo = null;
                } else {
                    localeInfo = languages.get(position);
                }
            }
            // An out-of-range position applies nothing, yet the activity still finishes below.
            if (localeInfo != null) {
                LocaleController.getInstance().applyLanguage(localeInfo, true, false, false, true, currentAccount);
            }
            finish();
        });
        listView.setOnScrollListener(new ScrollListener(this));

        setContentView(mainLayout);
    }

    @Override
    protected void onDestroy() {
        // Matches the addObserver call in onCreate, using the same account, so this activity stops
        // getting notifications once destroyed.
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.localeChanged);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row so the selected mark follows the current locale after resuming.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }


    /**
     * One class serves both lists; searchMode fixes which list the instance reads for its whole
     * life.
     */
    class LanguageAdapter extends RecyclerListView.SelectionAdapter {

        private Context mContext;
        private boolean searchMode;

        public LanguageAdapter(Context context, boolean search) {
            mContext = context;
            searchMode = search;
        }

        @Override
        public int getItemCount() {
            if (searchMode) {
                return searchResult == null ? 0 : searchResult.size();
            } else {
                // Assumes languages is set, which holds because onCreate sorts before creating any
                // adapter.
                return languages.size();
            }
        }

        @Override
        public int getItemViewType(int i) {
            return 0;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            return true;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            LocaleInfo localeInfo = null;
            LanguageCell textCell = (LanguageCell) holder.itemView;
            boolean divider = false;

            if (searchMode) {
                localeInfo = searchResult.get(i);
                // Every row but the last gets a divider: with 3 results, rows 0 and 1 have one and
                // row 2 does not.
                divider = i != searchResult.size() - 1;

            } else {
                localeInfo = languages.get(i);
                divider = i != languages.size() - 1;

            }

            // Custom locales get text formatted as "name (custom label)"; other locales pass null
            // as that text.
            textCell.setLanguage(localeInfo, localeInfo.isCustom() ? String.format("%1$s (%2$s)", localeInfo.name, LocaleController.getString("LanguageCustom", R.string.LanguageCustom)) : null, divider);
            // Identity comparison with the current LocaleInfo marks exactly the active locale as
            // selected.
            textCell.setLanguageSelected(localeInfo == LocaleController.getInstance().getCurrentLocaleInfo());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new RecyclerListView.Holder(new LanguageCell(mContext, false));
        }
    }

    public void search(final String query) {
        if (query == null) {
            // Clearing the results here does not notify searchAdapter.
            searchResult = null;
        } else {
            try {
                // Cancelling the previous timer stops its pending runs, so only the newest query
                // keeps being scheduled.
                if (searchTimer != null) {
                    searchTimer.cancel();
                }
            } catch (Exception e2) {
                FileLog.e(e2);
            }
            searchTimer = new Timer();
            // The task first runs after 100 ms and is scheduled to repeat every 300 ms on this
            // timer's thread.
            searchTimer.schedule(new SearchTimerTask(this, query), 100, 300);
        }
    }

}
