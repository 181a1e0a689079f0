/*
 * Wires a vertical RecyclerListView to a UItemAdapter built with the owner's fill callback. It
 * keeps the account, class id and resources provider that factories receive when they create their
 * views. The click callbacks are held as plain Objects and hooked up only when they implement the
 * expected interface, so any other value leaves taps or long presses unhandled.
 */
package org.telegram.ui.Components;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import org.telegram.messenger.ResponseCallback;
import org.telegram.ui.ActionBar.ResourcesProvider;

/**
 * A list of UItem rows: a RecyclerListView with a vertical layout manager and a UItemAdapter
 * adapter that fills its rows through the given callback.
 */
public class UItemListView extends RecyclerListView {

    public final int currentAccount;
    public final int classGuid;
    public final ResourcesProvider resourcesProvider;
    public final LinearLayoutManager layoutManager;
    public final UItemAdapter adapter;
    public final Object onClick;
    public final Object onLongClick;

    public UItemListView(Context context, int currentAccount, int classGuid, boolean dialog, ResponseCallback fillItems, Object onClick, Object onLongClick, ResourcesProvider resourcesProvider) {
        super(context);
        this.currentAccount = currentAccount;
        this.classGuid = classGuid;
        this.resourcesProvider = resourcesProvider;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        setLayoutManager(layoutManager);
        adapter = new UItemAdapter(this, fillItems);
        // The final fields are set above, so the adapter finds them when it creates factory views.
        setAdapter(adapter);
        // a row's tap and long press go to the owner's callbacks with the row's item
        if (onClick instanceof org.telegram.messenger.ItemActionCallback) {
            setOnItemClickListener((OnItemClickListenerExtended) (view, position, x, y) -> {
                UItem item = adapter.getItem(position);
                // Positions outside the list give no item and are ignored.
                if (item != null) {
                    ((org.telegram.messenger.ItemActionCallback) onClick).onAction(item, view, position, x, y);
                }
            });
        }
        if (onLongClick instanceof org.telegram.messenger.ItemMenuCallback) {
            setOnItemLongClickListener((view, position) -> {
                UItem item = adapter.getItem(position);
                // The long press counts as handled only when showItemMenu returns Boolean.TRUE;
                // false or null lets it pass on.
                return item != null && Boolean.TRUE.equals(((org.telegram.messenger.ItemMenuCallback) onLongClick).showItemMenu(item, view, position, 0f, 0f));
            });
        }
    }

    /** What shows behind a row of this list (the row's own background) while a menu pops over it. */
    public android.graphics.drawable.Drawable getClipBackground(android.view.View row, boolean rounded) {
        android.graphics.drawable.GradientDrawable background = new android.graphics.drawable.GradientDrawable();
        background.setColor(org.telegram.ui.ActionBar.Theme.getColor(org.telegram.ui.ActionBar.Theme.key_windowBackgroundWhite, resourcesProvider));
        // A fresh drawable in the white background colour on each call, with 12dp corners when
        // rounded and square corners otherwise.
        background.setCornerRadius(rounded ? org.telegram.messenger.AndroidUtilities.dp(12) : 0);
        return background;
    }
}
