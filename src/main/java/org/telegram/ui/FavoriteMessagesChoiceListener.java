package org.telegram.ui;

import android.view.View;

import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.Components.RecyclerListView;

/**
 * Listener of the favorite messages screen: a long press goes to onItemLongClick, and the mask
 * picked for the favorite-messages button (one bit a dialog type) is stored and its row redrawn.
 */
public final class FavoriteMessagesChoiceListener implements RecyclerListView.OnItemLongClickListener, DialogHelper.SliderCallback {

    public final TelegraphSettingsFavoriteMessagesActivity activity;

    public FavoriteMessagesChoiceListener(TelegraphSettingsFavoriteMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemClick(View view, int position) {
        // The long-press callback of this interface is onItemClick. It hands over to the screen's
        // static onItemLongClick, whose result says whether the press was consumed.
        return TelegraphSettingsFavoriteMessagesActivity.onItemLongClick(activity, view, position);
    }

    @Override
    public void onValueChanged(int value) {
        // The field is set before the row is redrawn, so the rebind reads the new mask. putInt2
        // keeps it under its key.
        TelegraphSettings.favoriteMessagesShowButton = value;
        TelegraphSettings.putInt2("favorite_messages_show_button", value);
        // With no adapter yet, the value is still stored and just not redrawn.
        if (activity.adapter != null) {
            activity.adapter.notifyItemChanged(TelegraphSettingsFavoriteMessagesActivity.getFavoriteMessagesButtonRow(activity));
        }
    }
}
