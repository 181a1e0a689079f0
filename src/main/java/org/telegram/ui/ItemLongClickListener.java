/*
 * Routes long presses of several settings lists to static screen handlers chosen by mode, and also
 * serves as a seek bar delegate. As a seek bar delegate it uses mode 16 and a TextView owner.
 */
package org.telegram.ui;

import android.view.View;
import android.widget.TextView;

import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.SeekBarView;

/**
 * Long presses of several settings lists (the mode names the screen). Mode 16 is instead the
 * photo quality slider of the Chat screen: it shows the chosen quality (30..100%) in its text.
 */
public class ItemLongClickListener implements RecyclerListView.OnItemLongClickListener, SeekBarView.SeekBarViewDelegate {
    public final Object owner;
    public final int mode;

    public ItemLongClickListener(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public boolean onItemClick(View view, int position) {
        // The handler's return value decides whether the long press is consumed.
        switch (mode) {
            case 10:
                return TelegraphSettingsTimeLineActivity.handleLongClick((TelegraphSettingsTimeLineActivity) owner, view, position);
            case 12:
                return TelegraphSettingsAdBlockerActivity.onItemLongClick((TelegraphSettingsAdBlockerActivity) owner, view, position);
            case 17:
                return TelegraphSettingsChatActivity.onItemLongClick((TelegraphSettingsChatActivity) owner, view, position);
            case 20:
                return TelegraphSettingsContactsActivity.handleLongClick((TelegraphSettingsContactsActivity) owner, view, position);
            case 22:
                return TelegraphSettingsDialogsActivity.handleItemLongClick((TelegraphSettingsDialogsActivity) owner, view, position);
            case 25:
                return TelegraphSettingsForwardActivity.handleItemLongClick((TelegraphSettingsForwardActivity) owner, view, position);
            case 27:
                return TelegraphSettingsGeneralActivity.onItemLongClick((TelegraphSettingsGeneralActivity) owner, view, position);
        }
        // Unlisted modes, including 16, leave the long press unconsumed.
        return false;
    }

    @Override
    public void onSeekBarDrag(boolean stop, float progress) {
        // Progress 0 to 1 is mapped onto 30 to 100 percent and rounded. For example, 0 gives 30%,
        // 0.5 gives 65% and 1 gives 100%. The text updates during the drag and on release alike.
        if (mode == 16) {
            ((TextView) owner).setText(Math.round(30 + progress * 70) + "%");
        }
    }

    @Override
    public void onSeekBarPressed(boolean pressed) {
    }
}
