/*
 * A pager for the sheet that never allows forward swipes and allows backward swipes everywhere
 * except page 2. When a scroll settles on page 1 it refreshes the add-chats list. It redraws the
 * sheet's tabs on each tab-animation step.
 */
package org.telegram.ui.community;

import android.content.Context;
import android.view.MotionEvent;

import org.telegram.ui.Components.SwipeablePager;

public final class CommunityPagerView extends SwipeablePager {
    
    public final CommunitySheet owner;
    
    public CommunityPagerView(CommunitySheet owner, Context context) {
        super(context, null);
        this.owner = owner;
    }
    
    @Override
    public final boolean canScrollForward(MotionEvent event) {
        return false;
    }
    
    @Override
    public final boolean canScrollBackward(MotionEvent event) {
        return getCurrentPosition() != 2;
    }
    
    @Override
    public final void onScrollEnd() {
        // Only landing on page 1 triggers this update; settling on any other page does nothing.
        if (getCurrentPosition() == 1) owner.addChatsPage.listView.adapter.update(false);
    }
    
    @Override
    public final void onTabAnimationUpdate(boolean stopped) {
        CommunitySheet.getTabsView(owner).invalidate();
    }
    
}
