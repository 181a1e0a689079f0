package org.telegram.ui;

import android.content.DialogInterface;
import android.view.View;

import org.telegram.ui.Components.RecyclerListView;

/**
 * The hub's list listener. Mode 0 is a tap, 1 a long press; 2 and 3 are the OK buttons of the two
 * "clear the recent search" confirmations.
 */
public class ListClickListener implements RecyclerListView.OnItemClickListenerExtended, RecyclerListView.OnItemLongClickListener, DialogInterface.OnClickListener {
    public final TelegraphSettingsActivity fragment;
    public final int mode;

    public ListClickListener(TelegraphSettingsActivity fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onItemClick(View view, int position, float x, float y) {
        TelegraphSettingsActivity.onListItemClick(fragment, view, position, x);
    }

    @Override
    public boolean onItemClick(View view, int position) {
        return TelegraphSettingsActivity.onListItemLongClick(fragment, view, position);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 2:
            case 3:
                fragment.searchAdapter.clearRecent();
                break;
        }
    }
}
