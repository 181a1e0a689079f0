/*
 * Forwards two kinds of callbacks to a CommunityFragment. Item-binding calls go to its static
 * bindItem with the item cast to UItem. Window-inset changes pass only the bottom system-bar inset
 * to insetList.
 */
package org.telegram.ui.community;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import java.io.Serializable;

import org.telegram.messenger.Callback5;
import org.telegram.ui.Components.UItem;

public final class CommunityInsetsHandler implements Callback5, OnApplyWindowInsetsListener {

    public final CommunityFragment owner;

    public CommunityInsetsHandler(CommunityFragment targetOwner) {
        owner = targetOwner;
    }

    @Override
    public void run(Object item, Object view, Number position, Serializable x, Serializable y) {

        // Only the first argument is used; the view, position and coordinates are ignored, and an
        // item that is not a UItem throws ClassCastException.
        CommunityFragment.bindItem(owner, (UItem)(item));
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {

        owner.insetList(insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);

        // Returning CONSUMED leaves no insets for views further down the hierarchy, so the bottom
        // inset is applied only through insetList.
        return WindowInsetsCompat.CONSUMED;
    }
}
