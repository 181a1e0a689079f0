/*
 * Holds the rows in items and refills them whole on each update(): the list is cleared, the fill
 * callback appends rows, and the RecyclerView is told everything changed. A row's view type comes
 * from its factory when it has one, else from its own viewType. View creation, binding and
 * clickability all look the factory up again by that type. Rows of the built-in types fall back to
 * plain text or blank views.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ResponseCallback;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;

import java.util.ArrayList;

/**
 * The adapter of a UItemListView list: update() asks the owner's fill callback for the rows
 * (run(items, adapter)) and shows them, each through the factory of its view type.
 */
public class UItemAdapter extends RecyclerListView.SelectionAdapter {

    public final ArrayList<UItem> items = new ArrayList<>();
    public final UItemListView listView;
    public final ResponseCallback fillItems;
    public boolean drawDividers = true;

    public UItemAdapter(UItemListView listView, ResponseCallback fillItems) {
        this.listView = listView;
        this.fillItems = fillItems;
    }

    public void update(boolean animated) {
        items.clear();
        if (fillItems != null) {
            // The callback receives this same list and this adapter and appends rows to the list
            // in display order.
            fillItems.run(items, this);
        }
        notifyDataSetChanged();
    }

    public UItem getItem(int position) {
        // Out-of-range positions, such as -1 for a holder no longer in the list, give null instead
        // of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        UItem item = items.get(position);
        return item.factory != null ? item.factory.viewType : item.viewType;
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        UItem$UItemFactory<?> factory = UItem$UItemFactory.forViewType(holder.getItemViewType());
        if (factory == null) {
            // a user's or chat's row (asChat) is tapped
            UItem item = getItem(holder.getAdapterPosition());
            // Without a factory, a row is tappable only when its object is a TLObject, as asChat
            // rows are. A stale holder's -1 position gives null and so false.
            return item != null && item.object instanceof org.telegram.tgnet.TLObject;
        }
        return factory.isClickable();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        UItem$UItemFactory<?> factory = UItem$UItemFactory.forViewType(viewType);
        View view;
        if (factory != null) {
            view = factory.createView(context, listView, listView.currentAccount, listView.classGuid, listView.resourcesProvider);
        } else if (viewType == UItem.VIEW_TYPE_TEXT) {
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setPadding(AndroidUtilities.dp(21), AndroidUtilities.dp(8), AndroidUtilities.dp(21), AndroidUtilities.dp(8));
            textView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayText, listView.resourcesProvider));
            view = textView;
        } else {
            view = new View(context);
        }
        // Every row is full width and wraps its height; space rows replace these params with a
        // fixed height on bind.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerListView.Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UItem item = items.get(position);
        UItem$UItemFactory<?> factory = item.factory != null ? item.factory : UItem$UItemFactory.forViewType(item.viewType);
        // A divider is drawn when the next row has the same viewType. For rows text, text, space,
        // only the first gets one: the second is followed by a space, and the last has no row
        // after it.
        boolean divider = drawDividers && position + 1 < items.size() && items.get(position + 1).viewType == item.viewType;
        if (factory != null) {
            factory.bindView(holder.itemView, item, divider, this, listView);
        } else if (item.viewType == UItem.VIEW_TYPE_TEXT) {
            ((TextView) holder.itemView).setText(item.text);
        } else if (item.viewType == UItem.VIEW_TYPE_SPACE) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, item.intValue));
        }
    }
}
