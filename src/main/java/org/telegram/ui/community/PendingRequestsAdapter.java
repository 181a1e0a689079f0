package org.telegram.ui.community;

import org.telegram.ui.Components.UItem;

import java.util.ArrayList;

/** The rows of the community's pending join requests page (not in this build: nothing opens it). */
public abstract class PendingRequestsAdapter {
    public int currentAccount;

    public abstract void setItems(ArrayList<UItem> items);
}
