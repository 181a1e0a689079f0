package org.telegram.ui;

import android.widget.EditText;

import org.telegram.ui.ActionBar.ActionBarMenuItem;

/**
 * Search field of the language picker: typing searches the languages and shows the results,
 * closing the field goes back to the full list.
 */
public final class SearchListener extends ActionBarMenuItem.ActionBarMenuItemSearchListener {

    public final CustomLanguageSelectActivity activity;

    public SearchListener(CustomLanguageSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchExpand() {
        activity.searching = true;
    }

    @Override
    public void onSearchCollapse() {
        activity.search(null);
        activity.searching = false;
        activity.searchWas = false;
        if (activity.listView != null) {
            activity.listView.setAdapter(activity.listAdapter);
        }
    }

    @Override
    public void onTextChanged(EditText editText) {
        String text = editText.getText().toString();
        activity.search(text);
        if (text.length() != 0) {
            activity.searchWas = true;
            if (activity.listView != null) {
                activity.listView.setAdapter(activity.searchAdapter);
            }
        }
    }
}
