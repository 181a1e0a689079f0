package org.telegram.ui.Components;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import org.telegram.messenger.ResponseCallback;
import org.telegram.ui.ActionBar.ResourcesProvider;

/**
 * A list of UItem rows: a RecyclerListView with a vertical layout manager and a BindingCallbacks
 * adapter that fills its rows through the given callback.
 */
public class BindingOptions extends RecyclerListView {

    public final int currentAccount;
    public final int classGuid;
    public final ResourcesProvider resourcesProvider;
    public final LinearLayoutManager layoutManager;
    public final BindingCallbacks adapter;
    public final Object onClick;
    public final Object onLongClick;

    public BindingOptions(Context context, int currentAccount, int classGuid, boolean dialog, ResponseCallback fillItems, Object onClick, Object onLongClick, ResourcesProvider resourcesProvider) {
        super(context);
        this.currentAccount = currentAccount;
        this.classGuid = classGuid;
        this.resourcesProvider = resourcesProvider;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        setLayoutManager(layoutManager);
        adapter = new BindingCallbacks(this, fillItems);
        setAdapter(adapter);
    }
}
