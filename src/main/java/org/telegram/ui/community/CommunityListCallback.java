/*
 * Forwards a list result to CommunityChatsFragment.setCommunityList for the stored fragment; the
 * raw list is passed through as an ArrayList.
 */
package org.telegram.ui.community;

import java.util.ArrayList;

import org.telegram.messenger.ResultCallback;

public final class CommunityListCallback implements ResultCallback {

    public final CommunityChatsFragment owner;

    public CommunityListCallback(CommunityChatsFragment chatsFragment) {
        this.owner = chatsFragment;
    }

    @Override
    public final void run(Object result) {
        CommunityChatsFragment.setCommunityList(this.owner, (ArrayList) result);
    }

}
