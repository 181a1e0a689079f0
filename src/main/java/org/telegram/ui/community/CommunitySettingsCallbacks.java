/*
 * Bridges list-item, dialog-dismiss and window-insets callbacks to static handlers on
 * CommunityProfileFragment. A click goes to onItemClick, and an item action goes to
 * onItemLongClick. Insets are passed to applyWindowInsets. Dismiss closes the fragment and then
 * posts needDeleteDialog for the chat.
 */
package org.telegram.ui.community;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import java.io.Serializable;

import org.telegram.messenger.DismissCallback;
import org.telegram.messenger.ItemActionCallback;
import org.telegram.messenger.ItemClickCallback;
import org.telegram.messenger.NotificationCenter;
import org.telegram.ui.Components.UItem;

public final class CommunitySettingsCallbacks implements ItemClickCallback, ItemActionCallback, OnApplyWindowInsetsListener, DismissCallback {
    
    public final CommunityProfileFragment owner;
    
    public CommunitySettingsCallbacks(CommunityProfileFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public Boolean onItemClick(UItem item, View view, Integer id, Float x, Float y) {
        // The id and coordinates are ignored, and whatever onItemClick returns becomes the result.
        return CommunityProfileFragment.onItemClick(owner, item, view);
    }
    
    @Override
    public void onItemAction(Object i, Object v, Number id, Serializable x, Serializable y) {
        // Only the first argument is used, cast to UItem; the other four are ignored.
        CommunityProfileFragment.onItemLongClick(owner, (UItem) i);
    }
    
    @Override
    public void onDismiss(boolean isDrawerOpened) {
        owner.finishFragment();
        // The dialog id passed is the negated chat id, so chatId 123 gives -123. The post happens
        // after finishFragment has been called.
        owner.getNotificationCenter().postNotificationName(NotificationCenter.needDeleteDialog, -owner.chatId, null, owner.chat, isDrawerOpened);
    }
    
    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat windowInsets) {
        return CommunityProfileFragment.applyWindowInsets(owner, windowInsets);
    }
    
}
