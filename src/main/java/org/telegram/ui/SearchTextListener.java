/*
 * Switches the hub's list between its main and search adapters as the search field opens, changes
 * and closes, keeping isSearching in step.
 */
package org.telegram.ui;

import android.view.View;
import android.widget.EditText;

import org.telegram.ui.ActionBar.ActionBarMenuItem;

/** The hub's search field: opening it shows the search list, typing searches, closing goes back. */
public class SearchTextListener extends ActionBarMenuItem.ActionBarMenuItemSearchListener {
    public final TelegraphSettingsActivity fragment;

    public SearchTextListener(TelegraphSettingsActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSearchExpand() {
        fragment.isSearching = true;
        // A null query clears earlier results, so the list opens on the recent entries.
        fragment.searchAdapter.search(null);
        TelegraphSettingsActivity.getListView(fragment).setAdapter(fragment.searchAdapter);
    }

    @Override
    public void onSearchCollapse() {
        fragment.isSearching = false;
        fragment.emptyView.setVisibility(View.GONE);
        TelegraphSettingsActivity.getListView(fragment).setAdapter(fragment.mainAdapter);
    }

    @Override
    public void onTextChanged(EditText editText) {
        SettingsSearchAdapter adapter = fragment.searchAdapter;
        adapter.search(editText.getText().toString());
        // The empty view appears only when a non-blank query matched nothing; an empty recents
        // list keeps it hidden.
        fragment.emptyView.setVisibility(!adapter.isShowingRecent() && adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
