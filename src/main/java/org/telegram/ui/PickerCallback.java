package org.telegram.ui;

import org.telegram.ui.ActionBar.BaseFragment;

/**
 * Runs after a light colour was saved in the picker dialog: redraws the row that opened it
 * (kind 27 the hidden section, 28 special contacts).
 */
public final class PickerCallback implements Runnable {

    public final BaseFragment fragment;
    public final int row;
    public final int kind;

    public PickerCallback(BaseFragment fragment, int row, int kind) {
        this.fragment = fragment;
        this.row = row;
        this.kind = kind;
    }

    @Override
    public void run() {
        androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter;
        // Kind 27 is the hidden section; any other kind is taken as special contacts. row is an
        // adapter position.
        if (kind == 27) {
            adapter = ((TSettingsHiddenSectionActivity) fragment).adapter;
        } else {
            adapter = ((TelegraphSettingsSpecialContactActivity) fragment).adapter;
        }
        // The adapter is null before that screen has built its list.
        if (adapter != null) {
            adapter.notifyItemChanged(row);
        }
    }
}
