/*
 * Acts as the sheet's navigation hooks. close returns the pager to page 0. onSelect opens a topic
 * screen for the chosen id from the given fragment, then dismisses the sheet. onRefresh updates
 * both the chats page and the add-chats page adapters.
 */
package org.telegram.ui.community;

import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.TopicFragment;

public final class CommunityNavigationCallbacks implements TimerState {
    
    public final CommunitySheet owner;
    public final BaseFragment fragment;
    
    public CommunityNavigationCallbacks(CommunitySheet owner, BaseFragment fragment) {
        this.owner = owner;
        this.fragment = fragment;
    }
    
    @Override
    public void close() {
        owner.pager.scrollToPosition(0);
    }
    
    @Override
    public void onSelect(long id) {
        fragment.presentFragment(TopicFragment.of(id));
        owner.dismiss();
    }
    
    @Override
    public void onRefresh() {
        owner.chatsPage.listView.adapter.update(true);
        owner.addChatsPage.listView.adapter.update(true);
    }
    
}
