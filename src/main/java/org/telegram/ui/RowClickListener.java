package org.telegram.ui;

import android.content.Context;
import android.view.View;

import org.telegram.ui.Components.RecyclerListView;

/** Row taps of the lists whose handlers also take the context: Chat (13) and Storage (14). */
public class RowClickListener implements RecyclerListView.OnItemClickListener {
    public final Object owner;
    public final Context context;
    public final int mode;

    public RowClickListener(Object owner, Context context, int mode) {
        this.owner = owner;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Any other mode ignores the tap. owner must be of the class that belongs to the mode.
        switch (mode) {
            case 13:
                TelegraphSettingsChatActivity.onItemClick((TelegraphSettingsChatActivity) owner, context, view, position);
                break;
            case 14:
                TelegraphSettingsStorageActivity.onRowClick((TelegraphSettingsStorageActivity) owner, context, view, position);
                break;
        }
    }
}
